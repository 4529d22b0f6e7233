// Stand-in for Play services' Task (not the real library): an already finished task, with a result
// or an exception, that hands itself to its listeners on the main thread.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {

    private final TResult resultado;
    private final Exception excepcion;

    public Task(TResult resultado, Exception excepcion) {
        this.resultado = resultado;
        this.excepcion = excepcion;
    }

    public boolean isSuccessful() {
        return excepcion == null;
    }

    public TResult getResult() {
        if (excepcion != null)
            throw new IllegalStateException(excepcion);
        return resultado;
    }

    public Exception getException() {
        return excepcion;
    }

    // As with the real one, a listener bound to an activity is not called once that activity is gone.
    public Task<TResult> addOnCompleteListener(final Activity activity, final OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!activity.isDestroyed())
                listener.onComplete(this);
        });
        return this;
    }
}
