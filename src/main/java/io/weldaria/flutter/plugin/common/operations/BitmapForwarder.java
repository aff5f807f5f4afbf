/*
 * Receives a bitmap from the SDK through BitmapListener and passes it, with the stored sender, to
 * one of two receipt-to-image operations, chosen by the type fixed at construction.
 */
package io.weldaria.flutter.plugin.common.operations;

import android.graphics.Bitmap;

import io.weldaria.flutter.plugin.common.sender.WeldariaSender;
import io.weldaria.sdk.utils.listeners.BitmapListener;

public final class BitmapForwarder implements BitmapListener {

    /**
     * Set once per instance; only 0 has its own branch, so any other value, negative included,
     * takes the default path.
     */
    public final int type;

    public final WeldariaSender sender;

    public BitmapForwarder(WeldariaSender weldariaSender, int type) {
        this.type = type;
        this.sender = weldariaSender;
    }

    @Override
    public final void result(final Bitmap bitmap) {
        // 0 forwards a transaction receipt image, anything else a reconciliation receipt image
        switch (type) {
            case 0:
                ReceiptToImageOperation.sendBitmap(sender, bitmap);
                break;
            default:
                ReconciliationReceiptToImageOperation.sendBitmap(sender, bitmap);
                break;
        }
    }
}
