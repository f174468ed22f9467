package syvitor.tele_patient.Utilities;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * A Retrofit callback that sends a failed call again (a network failure, not an error reply), up to
 * MAX_RETRIES times, before it gives up. Subclasses handle the reply in onResponse and, when they
 * override onFailure, call super.onFailure to keep the retries.
 */
public abstract class CallbackWithRetry<T> implements Callback<T> {
    public static final int MAX_RETRIES = 3;
    private int retryCount = 0;

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (!call.isCanceled() && retryCount < MAX_RETRIES) {
            retryCount++;
            call.clone().enqueue(this);
        }
    }
}
