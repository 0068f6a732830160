/*
 * Binds to the Google Play services telemetry service and gives GmsClient what it needs to
 * connect: the start action, the interface descriptor, the minimum service APK version, the
 * supported features and extra request arguments from the logging options. When the binder
 * arrives, createServiceInterface turns it into the ClientTelemetryService that
 * SendTelemetryOperation calls.
 */
package app.telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;

import gmsfeatures.ClientFeatures;

public final class TelemetryServiceClient extends GmsClient {
    private final TelemetryLoggingOptions options;

    public TelemetryServiceClient(Context context, Looper looper, ClientSettings clientSettings, TelemetryLoggingOptions apiOptions,
            ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
        super(context, looper, 270, clientSettings, connectionCallbacks, connectionFailedListener);
        // The options are kept only to supply extra request arguments when connecting.
        options = apiOptions;
    }

    @Override
    public final int getMinApkVersion() {
        return 203400000;
    }

    @Override
    public final Feature[] getApiFeatures() {
        return ClientFeatures.ALL;
    }

    @Override
    protected final Bundle getGetServiceRequestExtraArgs() {
        // The extra arguments sent with the service request come from options.zaa().
        return options.zaa();
    }

    @Override
    @NonNull
    protected final String getServiceDescriptor() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    @NonNull
    protected final String getStartServiceAction() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    protected final IInterface createServiceInterface(IBinder obj) {
        // Without a binder there is no service interface to return.
        if (obj == null) {
            return null;
        }
        // The descriptor must match getServiceDescriptor. An in-process implementation of the
        // right type is used directly; otherwise the binder is wrapped in a new
        // ClientTelemetryService proxy.
        IInterface localInterface = obj.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        return localInterface instanceof ClientTelemetryService
                ? (ClientTelemetryService) localInterface
                : new ClientTelemetryService(obj);
    }

    @Override
    protected final boolean getUseDynamicLookup() {
        return true;
    }
}
