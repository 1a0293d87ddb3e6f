/*
 * Lets a test pick what PaymentService.pay reports; set it before pay runs.
 */
package payment;

public class Paid {
    public static void set(boolean p) {
        PaymentService.paid = p;
    }
}
