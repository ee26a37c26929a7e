/*
 * Response carrying a result list of Language entries, each with two Integer fields (id, pos) and
 * two String fields (code, language).
 */
package com.fenvitix.messenger.modules.common.responses;

import com.fenvitix.messenger.modules.common.network.responses.FuzdBaseResponse;

import java.util.List;

public class GetLanguagesResponse extends FuzdBaseResponse
{
    public List<Language> result;


    public static class Language
    {
        public Integer id;
        public Integer pos;
        public String code;
        public String language;
    }
}
