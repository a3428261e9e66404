package unnamed;

/**
 * Captures the four arguments up front so the dispatch runs later, on whichever thread executes
 * it.
 */
public final class DispatchRunnable2 implements Runnable {
    public final CallbackDispatcher.CallbackArgs args;
    public final CallbackDispatcher dispatcher;
    public final RequestParams request;
    public final DispatchCallback response;

    @Override
    public final void run() {
        CallbackDispatcher.CallbackArgs args = this.args;
        CallbackDispatcher dispatcher = this.dispatcher;
        RequestParams request = this.request;
        DispatchCallback response = this.response;
        // The two callback arguments are passed unpacked, first before second.
        dispatcher.dispatch(args.first, args.second, request, response);
    }

    public DispatchRunnable2(CallbackDispatcher.CallbackArgs args, CallbackDispatcher dispatcher, RequestParams request, DispatchCallback response) {
        this.args = args;
        this.dispatcher = dispatcher;
        this.request = request;
        this.response = response;
    }
}
