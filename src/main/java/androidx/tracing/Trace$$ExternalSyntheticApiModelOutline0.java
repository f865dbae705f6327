/*
 * Static helpers that each build one Android framework object or forward one framework call; they
 * hold no state, so they can be called in any order.
 */
package androidx.tracing;

import android.adservices.topics.GetTopicsRequest;
import android.app.job.JobInfo;
import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.TracingConfig;
import android.webkit.WebMessage;
import android.webkit.WebMessagePort;

import androidx.recyclerview.widget.RecyclerView;

public final /* synthetic */ class Trace$$ExternalSyntheticApiModelOutline0 {
    public static /* synthetic */ TracingConfig.Builder newTracingConfigBuilder() {
        return new TracingConfig.Builder();
    }

    /**
     * Passes the content URI to watch and the flags value unchanged to the framework constructor.
     */
    public static /* synthetic */ JobInfo.TriggerContentUri newTriggerContentUri(Uri uri, int flags) {
        return new JobInfo.TriggerContentUri(uri, flags);
    }

    public static /* synthetic */ void doNothingElse() {
    }

    /**
     * Forwards all six arguments unchanged to the view's attribute-saving method and returns
     * nothing.
     */
    public static /* synthetic */ void saveAttributeData(RecyclerView recyclerView, Context context, int[] styleable, AttributeSet attrs, TypedArray typedArray, int defStyleAttr, int defStyleRes) {
        recyclerView.saveAttributeDataForStyleable(context, styleable, attrs, typedArray, defStyleAttr, defStyleRes);
    }

    public static /* synthetic */ GetTopicsRequest.Builder newGetTopicsRequestBuilder() {
        return new GetTopicsRequest.Builder();
    }

    /**
     * Hands the text and the ports array, as given, to the message constructor.
     */
    public static /* synthetic */ WebMessage newWebMessage(String msg, WebMessagePort[] ports) {
        return new WebMessage(msg, ports);
    }

    /**
     * Has an empty body, so calling it has no effect.
     */
    public static /* synthetic */ void doNothing() {
    }
}
