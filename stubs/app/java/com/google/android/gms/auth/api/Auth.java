package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.credentials.CredentialsApi;
import com.google.android.gms.common.api.Api;

/**
 * Stand-in for play-services-auth's Auth entry point (not served here): the Api objects a
 * GoogleApiClient adds (they connect locally) and the credentials API whose phone-number hint
 * picker is the stand-in's HintPickerActivity.
 */
public final class Auth {
    public static final Api<Api.ApiOptions.NoOptions> CREDENTIALS_API = LocalApi.create("Auth.CREDENTIALS_API");
    public static final Api<Api.ApiOptions.NoOptions> GOOGLE_SIGN_IN_API = LocalApi.create("Auth.GOOGLE_SIGN_IN_API");
    public static final CredentialsApi CredentialsApi = new CredentialsApi();

    private Auth() {
    }
}
