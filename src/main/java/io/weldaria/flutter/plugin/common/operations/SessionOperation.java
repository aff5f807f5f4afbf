/*
 * Opens an SDK session from the call's arguments and reports what happens to it back through the
 * sender as ApiResponse objects. run reads every option from ArgsFilter and takes the library from
 * the inherited provider. It then passes an anonymous SessionListener whose callbacks each send
 * one response: 200 on open, 210 on close and a 4xx code on failure.
 */
package io.weldaria.flutter.plugin.common.operations;

import io.weldaria.flutter.plugin.common.WeldariaLib;
import io.weldaria.flutter.plugin.common.PluginProvider;
import io.weldaria.flutter.plugin.common.filter.ArgsFilter;
import io.weldaria.flutter.plugin.common.sender.WeldariaSender;
import io.weldaria.sdk.data.models.Session;
import io.weldaria.sdk.utils.enums.SessionFailure;
import io.weldaria.sdk.utils.enums.TransactionData;
import io.weldaria.sdk.utils.listeners.SessionListener;

import java.util.UUID;

public class SessionOperation extends BaseOperation {

    public SessionOperation(PluginProvider provider) {
        super(provider);
    }

    @Override
    public void run(ArgsFilter args, WeldariaSender sender) {

        String sessionId = args.getSessionId();
        Long timeout = args.getTimeout();
        Boolean enableReceiptUi = args.isEnableReceiptUi();
        Boolean enableReversal = args.isEnableReversal();
        Boolean enableUiDismiss = args.isEnableUiDismiss();
        UUID requestId = args.getRequestId();

        WeldariaLib weldariaLib = provider.getWeldariaLib();

        // Every callback sends through the same sender captured here, so one session may produce
        // several responses.
        weldariaLib.weldaria.session(sessionId, requestId, enableReceiptUi, enableReversal, timeout, enableUiDismiss, new SessionListener() {

            @Override
            public void onSessionOpen(TransactionData transactionData) {
                sender.send(WeldariaLib.ApiResponse(200, "", transactionData));
            }

            @Override
            public void onSessionClosed(Session session) {
                sender.send(WeldariaLib.ApiResponse(210, "", session));
            }

            @Override
            public void onSessionFailed(SessionFailure failure) {

                int code;
                // Stays null unless the failure carries text; only AuthenticationFailed and
                // FailureMessage supply a message.
                String message = null;

                if (failure instanceof SessionFailure.AuthenticationFailed) {
                    message = ((SessionFailure.AuthenticationFailed) failure).getMessage();
                    code = 401;
                } else if (failure instanceof SessionFailure.GeneralFailure) {
                    code = 402;
                } else if (failure instanceof SessionFailure.FailureMessage) {
                    message = ((SessionFailure.FailureMessage) failure).getMessage();
                    code = 403;
                } else if (failure instanceof SessionFailure.InvalidStatus) {
                    code = 404;
                } else {
                    // Unrecognised failure kinds share 402 with GeneralFailure, so a caller cannot
                    // tell them apart by code alone.
                    code = 402;
                }

                // Failures carry no data payload, only the code and a message that may be null.
                sender.send(WeldariaLib.ApiResponse(code, message, null));
            }
        });
    }
}
