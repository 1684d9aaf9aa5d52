// Part of the backend replacement (stubs/server): a stand-in for the app's HTTP API, see BackendServer.
package server;

/**
 * The wallet part's actions beyond those in AccountActions (balance, bank cards, withdrawals and
 * the money log stand there): checking the SMS code ("verify_identity") that AuthenticationActivity
 * has sent to the user's number before a card is bound. The app sends the number and code only.
 */
public final class WalletActions {

    private WalletActions() {
    }

    public static void register(BackendServer server) {
        server.on("verify/check_mobile_code", WalletActions::checkIdentityCode);
    }

    static Object checkIdentityCode(BackendServer.Call call) {
        String mobile = call.str("mobile");
        if (call.store.find("users", "mobile", mobile) == null) {
            throw new BackendServer.Refused(1612, "该手机号未注册");
        }
        AccountActions.checkCode(call, mobile, "verify_identity");
        return 1;
    }
}
