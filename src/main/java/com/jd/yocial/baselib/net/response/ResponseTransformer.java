/*
 * Builds a transformer that requests compose onto a Retrofit Observable of reply envelopes. The
 * error mapping sits before flatMap, so only transport and parsing failures become network errors.
 * Refusals raised inside flatMap keep the server's code. observeOn comes last so that both
 * payloads and errors reach the main thread.
 */
package com.jd.yocial.baselib.net.response;

import com.jd.yocial.baselib.net.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Turns a request's reply envelope into its payload.
 */
public class ResponseTransformer {

    /**
     * Message of every network ApiException, kept as its displayMessage.
     */
    private static final String NETWORK_MESSAGE = "网络出了点问题，请稍后再试～";

    /**
     * The request runs on the io scheduler; a success delivers the envelope's data (nothing when
     * data is null), a refusal fails with ApiException(code, message), any other failure with
     * ApiException(CODE_NETWORK, ...). Results arrive on the main thread.
     */
    public static <T> ObservableTransformer<BaseResponse<T>, T> handleResult() {
        return new ObservableTransformer<BaseResponse<T>, T>() {
            @Override
            public ObservableSource<T> apply(Observable<BaseResponse<T>> upstream) {
                return upstream
                        .subscribeOn(Schedulers.io())
                        .onErrorResumeNext(new Function<Throwable, ObservableSource<BaseResponse<T>>>() {
                            @Override
                            public ObservableSource<BaseResponse<T>> apply(Throwable throwable) {
                                // The constructor sets only the message, so initCause can attach
                                // the original failure once, keeping it for logs.
                                ApiException ex = new ApiException(ApiException.CODE_NETWORK, NETWORK_MESSAGE);
                                ex.initCause(throwable);
                                return Observable.error(ex);
                            }
                        })
                        .flatMap(new Function<BaseResponse<T>, ObservableSource<T>>() {
                            @Override
                            public ObservableSource<T> apply(BaseResponse<T> response) {
                                // Comparing from the constant means a reply with no code becomes a
                                // refusal with a null code instead of throwing.
                                if (!BaseResponse.CODE_SUCCESS.equals(response.getCode())) {
                                    return Observable.error(new ApiException(response.getCode(), response.getMessage()));
                                }
                                // RxJava 2 forbids null items, so a success without data only
                                // completes: an observer such as SimpleObsever then gets
                                // onComplete and its LiveData keeps its old value.
                                return response.getData() == null ? Observable.<T>empty() : Observable.just(response.getData());
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
