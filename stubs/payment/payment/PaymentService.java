// Stands in for the payment service that the recharge screen pays through; it can't be had here.
package payment;

import android.os.Handler;
import android.os.Looper;

/**
 * Answers every payment as not paid, later on the main looper as a real payment's return would.
 * Nothing in the app changes that; only a test, from code among the tests, may set paid.
 */
public class PaymentService {

    static boolean paid = false;

    public interface PayListener {
        void onPayResult(boolean paid);
    }

    public static void pay(int amount, final PayListener listener) {
        final boolean result = paid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPayResult(result);
            }
        });
    }
}
