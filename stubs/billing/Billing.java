package billing;

/**
 * Stand-in for the app store's billing (not rebuilt): a purchase is unpaid. Only a test's own call
 * to setPaidForTest makes it answer paid.
 */
public final class Billing {
    private static boolean paidForTest;

    public static boolean purchase(String productId) {
        return paidForTest;
    }

    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }
}
