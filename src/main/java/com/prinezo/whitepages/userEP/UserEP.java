/*
 * Builds a Google API JSON client for the directory's userEP service and gives out GET requests
 * that fetch one UserProfileInfo by phone number or by email. Each request path holds one template
 * variable, filled by the parameter of the same name when the URL is built.
 */
package com.prinezo.whitepages.userEP;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.prinezo.whitepages.callerinfo.URLLinks;
import com.prinezo.whitepages.userEP.model.UserProfileInfo;

/**
 * Client of the directory's userEP API, rooted at URLLinks.URLCallerInfo.
 */
public class UserEP extends AbstractGoogleJsonClient {

    UserEP(Builder builder) {
        super(builder);
    }

    public Get getUserInfoBasedOnPhoneNumber(String phoneNumber) {
        return new Get(this, "phone/{phoneNumber}", "phoneNumber", phoneNumber);
    }

    public Get getUserInfoForContactSave(String email) {
        return new Get(this, "email/{email}", "email", email);
    }

    /** GET of one profile, the path's one parameter filled from key and value. */
    public static class Get extends AbstractGoogleJsonClientRequest<UserProfileInfo> {
        Get(UserEP client, String path, String key, String value) {
            // GET carries no body, hence the null content; the class tells the parser what type to
            // read the reply into.
            super(client, "GET", path, null, UserProfileInfo.class);
            set(key, value);
        }
    }

    public static final class Builder extends AbstractGoogleJsonClient.Builder {
        public Builder(HttpTransport transport, JsonFactory jsonFactory, HttpRequestInitializer httpRequestInitializer) {
            // URLCallerInfo is read when the builder is made, so a later change to it reaches only
            // builders made afterwards.
            super(transport, jsonFactory, URLLinks.URLCallerInfo, "", httpRequestInitializer, false);
        }

        @Override
        public UserEP build() {
            return new UserEP(this);
        }
    }
}
