package io.weldaria.flutter.plugin.common;

/**
 * Gives the operations the WeldariaLib they work with.
 */
public interface PluginProvider {
    WeldariaLib getWeldariaLib();
}
