// Stand-in for Simple Facebook's com.sromku.simple.fb.entities.Profile (Facebook sign-in service, not available here).
// Profile.Builder lets a test choose what the stand-in account's profile holds (SimpleFacebook.setStandInProfile).
package com.sromku.simple.fb.entities;

import com.sromku.simple.fb.utils.PictureAttributes;

import java.util.LinkedHashMap;
import java.util.Map;

public class Profile {

    private String id;
    private String name;
    private String email;
    private String gender;
    private String picture;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public String getPicture() {
        return picture;
    }

    /**
     * The library fills a Profile from Graph API replies, but this builder sets the fields
     * directly; build() returns its one Profile each time, so setters called later change it too.
     */
    public static class Builder {
        private final Profile profile = new Profile();

        public Builder setId(String id) {
            profile.id = id;
            return this;
        }

        public Builder setName(String name) {
            profile.name = name;
            return this;
        }

        public Builder setEmail(String email) {
            profile.email = email;
            return this;
        }

        public Builder setGender(String gender) {
            profile.gender = gender;
            return this;
        }

        public Builder setPicture(String picture) {
            profile.picture = picture;
            return this;
        }

        public Profile build() {
            return profile;
        }
    }

    /** The profile fields a request asks for. */
    public static class Properties {
        private final Map<String, PictureAttributes> fields;

        private Properties(Map<String, PictureAttributes> fields) {
            this.fields = fields;
        }

        public static class Builder {
            private final Map<String, PictureAttributes> fields = new LinkedHashMap<>();

            public Builder add(String field) {
                fields.put(field, null);
                return this;
            }

            public Builder add(String field, PictureAttributes attributes) {
                fields.put(field, attributes);
                return this;
            }

            public Properties build() {
                return new Properties(fields);
            }
        }
    }
}
