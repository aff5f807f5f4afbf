/*
 * Dispatches a named call to one of three registered operations, handing it an ArgsFilter over the
 * call's arguments and the caller's sender. The bridge is also the operations' PluginProvider.
 * getWeldariaLib builds one WeldaRia lazily from the arguments of the call running when it is
 * first asked for, and returns that same instance afterwards, so credentials in later calls are
 * not used.
 */
package io.weldaria.flutter.plugin.common;

import android.content.Context;

import io.weldaria.flutter.plugin.common.filter.ArgsFilter;
import io.weldaria.flutter.plugin.common.operations.BaseOperation;
import io.weldaria.flutter.plugin.common.operations.ReceiptToImageOperation;
import io.weldaria.flutter.plugin.common.operations.ReconciliationReceiptToImageOperation;
import io.weldaria.flutter.plugin.common.operations.SessionOperation;
import io.weldaria.flutter.plugin.common.sender.WeldariaSender;
import io.weldaria.sdk.WeldaRia;

import java.util.HashMap;
import java.util.Map;

/**
 * The bridge's start, in the engine's place: runs the operation a call names with its arguments
 * and a sender. The WeldaRia is built from the first call that needs it (credentials, environment).
 */
public class WeldariaBridge implements PluginProvider {

    private final Context context;
    /**
     * Keyed by the method names callers pass to run.
     */
    private final Map<String, BaseOperation> operations = new HashMap<>();
    private ArgsFilter args;
    private WeldariaLib weldariaLib;

    public WeldariaBridge(Context context) {
        this.context = context;
        operations.put("session", new SessionOperation(this));
        operations.put("receiptToImage", new ReceiptToImageOperation(this, context));
        operations.put("reconciliationReceiptToImage", new ReconciliationReceiptToImageOperation(this, context));
    }

    public void run(String method, Map<String, Object> arguments, WeldariaSender sender) {
        // Replaced on every call before dispatch; getWeldariaLib reads it, so it must run after
        // run has set it.
        args = new ArgsFilter(arguments);
        // A name that is not registered makes get return null, and the call then throws
        // NullPointerException.
        operations.get(method).run(args, sender);
    }

    @Override
    public WeldariaLib getWeldariaLib() {
        // Built once; a call before any run finds args null and throws.
        if (weldariaLib == null) {
            weldariaLib = new WeldariaLib(new WeldaRia.Builder().context(context)
                    .authenticationData(args.getAuthenticationData()).environment(args.getEnvironment()).build());
        }
        return weldariaLib;
    }
}
