/*
 * Exposes telemetry logging as a GoogleApi client. The static block builds the Api from a name, a
 * TelemetryClientBuilder and a client key. log wraps the data in a SendTelemetryOperation, which
 * runs against the TelemetryServiceClient built for this Api, and returns the Task for that write.
 */
package app.telemetry;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.TelemetryLoggingClient;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;
import com.google.android.gms.tasks.Task;

import gmsfeatures.ClientFeatures;

public final class TelemetryApi extends GoogleApi implements TelemetryLoggingClient {
    public static final int apiVersion;
    private static final Api.ClientKey clientKey;
    private static final Api.AbstractClientBuilder clientBuilder;
    private static final Api API;

    static {
        apiVersion = 0;
        clientKey = new Api.ClientKey<>();
        clientBuilder = new TelemetryClientBuilder();
        API = new Api<>("ClientTelemetry.API", clientBuilder, clientKey);
    }

    public TelemetryApi(Context context, TelemetryLoggingOptions options) {
        super(context, API, options, GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    @Override
    public final Task<Void> log(TelemetryData telemetryData) {
        TaskApiCall.Builder builder = TaskApiCall.builder();
        // The call declares that it needs the telemetry feature from the service.
        builder.setFeatures(ClientFeatures.TELEMETRY);
        // If the service lacks that feature, it is not resolved automatically for this call.
        builder.setAutoResolveMissingFeatures(false);
        builder.run(new SendTelemetryOperation(telemetryData));
        return doWrite(builder.build());
    }
}
