package com.google.android.gms.auth.api.credentials;

import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for play-services-auth's CredentialsApi (not served here): the hint picker is
 * HintPickerActivity, which offers the phone numbers this device knows.
 */
public class CredentialsApi {
    public PendingIntent getHintPickerIntent(GoogleApiClient client, HintRequest request) {
        Intent picker = new Intent(client.getContext(), HintPickerActivity.class)
                .putExtra(HintPickerActivity.EXTRA_SHOW_CANCEL, request.getHintPickerConfig().shouldShowCancelButton());
        return PendingIntent.getActivity(client.getContext(), 0, picker,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
