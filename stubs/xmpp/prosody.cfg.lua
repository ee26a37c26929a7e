-- Prosody configuration of the stand-in XMPP server (service "xmpp.example") for tests and the start launcher.
-- Template: testsupport/XmppStandIn replaces @BASE@ (the run folder under target/), @CERTS@ (stubs/xmpp/certs)
-- and @INTERFACE@ (the loopback address to listen on), writes the result to @BASE@/prosody.cfg.lua and runs
-- `prosody -F --config <that file>`. Accounts are plain files: <data>/xmpp%2eexample/accounts/<local>.dat.
local base = "@BASE@"
local certs = "@CERTS@"
run_as_root = true
certificates = certs
pidfile = base.."/prosody.pid"
data_path = base.."/data"
log = { { levels = { min = "info" }, to = "file", filename = base.."/prosody.log" } }
interfaces = { "@INTERFACE@" }
c2s_ports = { 5222 }
c2s_direct_tls_ports = {}
s2s_ports = {}
modules_enabled = { "roster"; "saslauth"; "tls"; "disco"; "ping"; "posix" }
modules_disabled = { "s2s" }
authentication = "internal_plain"
c2s_require_encryption = true
allow_unencrypted_plain_auth = false
VirtualHost "xmpp.example"
  ssl = { certificate = certs.."/xmpp.example.crt"; key = certs.."/xmpp.example.key" }
