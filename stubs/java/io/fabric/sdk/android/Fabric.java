// Stand-in for Fabric (io.fabric.sdk.android), the crash-reporting service's starter: it only keeps the kits it is given.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Fabric {

    private static Fabric singleton;

    private final List<Kit> kits;

    private Fabric(List<Kit> kits) {
        this.kits = Collections.unmodifiableList(kits);
    }

    public static Fabric with(Context context, Kit... kits) {
        singleton = new Fabric(Arrays.asList(kits));
        return singleton;
    }
}
