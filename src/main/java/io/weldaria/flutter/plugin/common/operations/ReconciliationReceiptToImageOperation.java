/*
 * Renders a ReconciliationReceipt from the receipt JSON like ReceiptToImageOperation does for
 * transactions, passing 1 to BitmapForwarder. Its sendBitmap delegates, so both operations answer
 * with the same response shape.
 */
package io.weldaria.flutter.plugin.common.operations;

import android.content.Context;
import android.graphics.Bitmap;

import io.weldaria.flutter.plugin.common.PluginProvider;
import io.weldaria.flutter.plugin.common.filter.ArgsFilter;
import io.weldaria.flutter.plugin.common.sender.WeldariaSender;
import io.weldaria.sdk.data.models.ReconciliationReceipt;
import io.weldaria.sdk.utils.ReceiptUtilsKt;

import kotlinx.serialization.json.Json;

/**
 * Renders the reconciliation receipt in the arguments and answers with the image as PNG bytes.
 */
public class ReconciliationReceiptToImageOperation extends BaseOperation {

    private final Context context;

    public ReconciliationReceiptToImageOperation(PluginProvider provider, Context context) {
        super(provider);
        this.context = context;
    }

    @Override
    public void run(ArgsFilter args, WeldariaSender sender) {
        // Decoding uses ReconciliationReceipt's serializer; JSON of a transaction receipt or other
        // mismatched content throws SerializationException before any rendering.
        ReconciliationReceipt receipt = Json.Default.decodeFromString(ReconciliationReceipt.Companion.serializer(), args.getReceipt());
        ReceiptUtilsKt.toImage(receipt, context, args.getWidth(), args.getFontSize(), new BitmapForwarder(sender, 1));
    }

    public static void sendBitmap(WeldariaSender sender, Bitmap bitmap) {
        // Delegated so the PNG encoding and response map stay in one place.
        ReceiptToImageOperation.sendBitmap(sender, bitmap);
    }
}
