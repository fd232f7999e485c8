/*
 * Uploads local files to an OSS bucket and turns each stored object's key into a URL, exposed as
 * RxJava Observables. A main-thread singleton holds one OSS client, which getOss builds lazily and
 * builds again when the endpoint system property changes. The single-file and the batch upload
 * both use that client. Object keys come from a caller's KeyGenerator or from generateDefaultKey,
 * and each URL is made by filling the bucket and key into the template from uploadedUrl. The
 * single upload is asynchronous and can report progress, while the batch upload blocks its
 * subscribing thread and emits the URLs of the files that succeeded.
 */
package com.zalrelia.voicechange.common.manager;

import android.os.Looper;
import android.support.annotation.NonNull;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.zalrelia.voicechange.App;
import com.zalrelia.voicechange.User;
import com.zalrelia.voicechange.util.L;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadManager {
    private static final String IMAGES = " ";
    private static final String BUCKET_NAME = "magic-voicetrans";
    /**
     * Template whose {bucket_name} and {object_key} placeholders are filled in after a successful
     * upload; it is used only while the endpoint property is unset.
     */
    private static final String UPLOADED_URL = "https://{bucket_name}.oss-cn-shenzhen.aliyuncs.com/{object_key}";
    private static final String accessKeyId="YOUR_ACCESS_KEY_ID";
    private static final String accessKeySecret="YOUR_ACCESS_KEY_SECRET";
    private static final String  endpoint = "https://oss-cn-shenzhen.aliyuncs.com";
    /**
     * Setting that points uploads at a stub server on this machine: an IP endpoint such as
     * "http://127.0.0.1:8090". The SDK addresses an IP endpoint path style, so the object then
     * lives at endpoint/bucket/key, the URL uploadedUrl() builds.
     */
    private static final String ENDPOINT_PROPERTY = "voicechange.oss.endpoint";

    /**
     * Falls back to the endpoint constant when the property is unset, so the result is never null,
     * which the equals comparison in getOss relies on.
     */
    private static String ossEndpoint() {
        return System.getProperty(ENDPOINT_PROPERTY, endpoint);
    }

    /**
     * Reads the property on every call, so URLs follow the same setting as ossEndpoint: unset
     * gives the host-style template, and set gives the endpoint, then the bucket, then the key as
     * path segments.
     */
    private static String uploadedUrl() {
        return System.getProperty(ENDPOINT_PROPERTY) == null ? UPLOADED_URL : System.getProperty(ENDPOINT_PROPERTY) + "/{bucket_name}/{object_key}";
    }

    private static UploadManager mInstance;
    /**
     * Lazy creation without locking; the main-thread check means only one thread ever runs it, so
     * two instances cannot be created.
     */
    public static UploadManager getInstance(){
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("must call from the main thread");
        }
        if(mInstance == null){
            mInstance = new UploadManager();
        }
        return mInstance;
    }
    private OSS oss;
    /**
     * Endpoint the current client was built for; getOss compares it with the live setting to
     * decide whether to build a new client.
     */
    private String ossEndpointInUse;
    /**
     * Synchronized because subscriptions may run on any thread. One client is built on first use
     * and shared by every later upload (built again if the endpoint setting changes).
     */
    private synchronized OSS getOss(){
        // Example: on the first call oss is null, so a client is built; if the property is set
        // afterwards, the two endpoints differ and the next upload gets a new client.
        if(oss == null || !ossEndpoint().equals(ossEndpointInUse)){
            ossEndpointInUse = ossEndpoint();
            oss = newOss();
        }
        return oss;

    }
    /**
     * Each new client gets 15000 ms connection and socket timeouts, at most 5 concurrent requests
     * and up to 2 retries after an error, and SDK logging is switched off.
     */
    private OSSClient newOss(){
        //加载AK，AS
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId,accessKeySecret);
        ClientConfiguration conf = new ClientConfiguration();
        OSSLog.disableLog();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        // Takes the application context, so the client holds no reference to an activity.
        return new OSSClient(App.getInstance().getApplicationContext(), ossEndpoint(), credentialProvider, conf);
    }

    /**
     * Each constant carries the path segment that sits between the fixed prefix and the file part
     * of a default key.
     */
    public enum Directory{
        Images(IMAGES);
        public final String name;
        Directory(String name){
            this.name = name;
        }
    }


    /**
     * Lets a caller choose the object key; whatever key it returns is also the last part of the
     * emitted URL.
     */
    public interface KeyGenerator{
         String generateKey(Directory dir,File file);
    }
    public Observable<String> upload(Directory dir,File file){
       return upload(dir,file,null,null);
    }
    public Observable<String> upload(Directory dir,File file,KeyGenerator keyGenerator){
        return upload(dir,file,keyGenerator,null);
    }
    public Observable<String> upload(boolean newAPI,Directory dir,File file){
        return upload(dir,file,null,null);
    }
    /**
     * Cold Observable: nothing is uploaded until subscription. Every subscription generates a key
     * and sends a new request, so subscribing again uploads the file again, under a new default
     * key. The put runs inside the SDK, and the URL or the error is emitted from its callback
     * thread.
     */
    public Observable<String> upload(Directory dir,File file,KeyGenerator keyGenerator,ProgressListener progressListener){
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String object;
                if(keyGenerator!=null){
                    object = keyGenerator.generateKey(dir,file);
                }else{
                    object = generateDefaultKey(dir,file);//用户id+扩展
                }
                // The request names the file by path, so the file must still exist when the SDK
                // reads it.
                PutObjectRequest request = new PutObjectRequest(BUCKET_NAME,object,file.getPath());
                if(progressListener!=null){
                    request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                        @Override
                        public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                            // Passes the byte counts from the SDK callback through unchanged.
                            progressListener.onProgress(currentSize,totalSize);
                        }
                    });
                }
                // This copy is needed because object is assigned in two branches and so is not
                // effectively final, which the anonymous callback requires.
                final String objectKey=object;
                getOss().asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        L.d("UploadManager","UploadSuccess");
                        L.d("UploadManager","ETag:"+result.getETag());
                        L.d("UploadManager","RequestId:"+result.getRequestId());
                        // Example: with no endpoint property and the key audiosource/d/0123.amr,
                        // the URL is the template with BUCKET_NAME and that key filled in.
                        String resourceUrl = uploadedUrl().replace("{bucket_name}",BUCKET_NAME).replace("{object_key}",objectKey);
                        L.d("UploadManager","resource Url:"+resourceUrl);
                        emitter.onNext(resourceUrl);
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException e, ServiceException rawException) {
                        ClientException exception = null;
                        ServiceException serviceException = null;
                        if(e!=null){
                            e.printStackTrace();
                            exception = e;
                            //本地异常（网络异常等）
                        }
                        if(rawException!=null){
                            serviceException = rawException;
                            L.e("UploadManager","RequestId:"+serviceException.getRequestId());
                            L.e("UploadManager","ErrorCode:"+serviceException.getErrorCode());
                            L.e("UploadManager","HostId:"+serviceException.getHostId());
                            L.e("UploadManager","RawMessage:"+serviceException.getRawMessage());
                            //服务异常（code异常）
                        }
                        if(exception == null && serviceException == null){
                            exception = new ClientException("unknown exception");
                        }
                        // The service exception wins when both are present, and the
                        // ClientException made above ensures onError never receives null.
                        emitter.onError(serviceException!=null?serviceException:exception);
                        emitter.onComplete();
                    }
                });



            }
        });
    }

    /**
     * Uploads the files one after another with the blocking putObject on the subscribing thread,
     * so the caller chooses the thread through its subscribeOn scheduler. Every file gets a
     * default key.
     */
    public Observable<List<String>> upload(Directory dir, File... pathList){
        return Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> emitter) throws Exception {
                List<String> urls = new ArrayList<>();

                // keeps the last failure
                Exception exception = null;

                // A failing file is logged and skipped, and the loop goes on with the remaining
                // files.
                for(File path:pathList){
                    String object;
                    object = generateDefaultKey(dir,path);
                    PutObjectRequest request = new PutObjectRequest(BUCKET_NAME,object,path.getPath());
                    try {
                        PutObjectResult result = getOss().putObject(request);
                        L.d("UploadManager","UploadSuccess");
                        L.d("UploadManager","ETag:"+result.getETag());
                        L.d("UploadManager","RequestId:"+result.getRequestId());
                        String resourceUrl = uploadedUrl().replace("{bucket_name}",BUCKET_NAME).replace("{object_key}",object);
                        L.d("UploadManager","resource Url:"+resourceUrl);
                        urls.add(resourceUrl);
                    } catch (ClientException e) {
                        exception = e;
                        e.printStackTrace();
                        //本地异常（网络异常等）
                    } catch (ServiceException rawException) {
                        exception = rawException;
                        L.e("UploadManager","RequestId:"+rawException.getRequestId());
                        L.e("UploadManager","ErrorCode:"+rawException.getErrorCode());
                        L.e("UploadManager","HostId:"+rawException.getHostId());
                        L.e("UploadManager","RawMessage:"+rawException.getRawMessage());
                    }

                }
                // Example: with three files where the second fails, two URLs are emitted in input
                // order and the error is dropped. onError fires only when no upload succeeds,
                // including an empty argument list, and it carries the last failure or a new
                // ClientException.
                if(urls.size()==0){
                    emitter.onError(exception!=null?exception:new ClientException("unknown exception"));
                    emitter.onComplete();
                }else {
                    emitter.onNext(urls);
                    emitter.onComplete();
                }

            }
        });
    }

    @NonNull
    private String generateDefaultKey(Directory dir, File path) {
        return "audiosource" + "/" + dir.name + "/" + "0" + System.currentTimeMillis() + User.get().getId() + path.getName().substring(path.getName().lastIndexOf("."));
    }

    /**
     * Receives the bytes sent so far and the total bytes of one single-file upload.
     */
    public interface ProgressListener{
        void onProgress(long currentSize,long totalSize);
    }
}
