/*
 * Carries one TelemetryData through a Google Play services remote call. When the task runs, it
 * sends the data to the connected telemetry service and completes the task with a null result.
 */
package app.telemetry;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class SendTelemetryOperation implements RemoteCall {
    public final TelemetryData telemetryData;

    public SendTelemetryOperation(TelemetryData telemetryData) {
        this.telemetryData = telemetryData;
    }

    @Override
    public final void accept(Object clientObject, Object completionObject) throws RemoteException {
        TelemetryServiceClient client = (TelemetryServiceClient) clientObject;
        TaskCompletionSource completionSource = (TaskCompletionSource) completionObject;
        ((ClientTelemetryService) client.getService()).logTelemetryData(telemetryData);
        // Reached only after logTelemetryData returns; a RemoteException from that call propagates
        // instead.
        completionSource.setResult(null);
    }
}
