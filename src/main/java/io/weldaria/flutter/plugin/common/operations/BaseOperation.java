package io.weldaria.flutter.plugin.common.operations;

import io.weldaria.flutter.plugin.common.PluginProvider;
import io.weldaria.flutter.plugin.common.filter.ArgsFilter;
import io.weldaria.flutter.plugin.common.sender.WeldariaSender;

/**
 * One call of the bridge: run reads its arguments and answers through the sender.
 */
public abstract class BaseOperation {

    protected final PluginProvider provider;

    public BaseOperation(PluginProvider provider) {
        this.provider = provider;
    }

    public abstract void run(ArgsFilter args, WeldariaSender sender);
}
