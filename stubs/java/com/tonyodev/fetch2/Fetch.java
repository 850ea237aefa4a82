// Replacement for the Fetch2 download library (not served by any registry): downloads over OkHttp
// into the request's file on a background thread; observers hear of progress and completion (or an
// error) on the main thread.
package com.tonyodev.fetch2;

import android.os.Handler;
import android.os.Looper;

import com.tonyodev.fetch2core.FetchObserver;
import com.tonyodev.fetch2core.Func;
import com.tonyodev.fetch2core.Reason;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public interface Fetch {
    Fetch attachFetchObserversForDownload(int id, FetchObserver<Download> observer);

    Fetch enqueue(Request request, Func<Request> onEnqueued, Func<Error> onError);

    Fetch pause(int id);

    Fetch delete(int id);

    void close();

    final class Impl implements Fetch {
        private final FetchConfiguration configuration;
        private final ExecutorService executor;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final Map<Integer, List<FetchObserver<Download>>> observers = new ConcurrentHashMap<>();
        private final Map<Integer, Call> calls = new ConcurrentHashMap<>();
        private final Map<Integer, Request> requests = new ConcurrentHashMap<>();

        private Impl(FetchConfiguration configuration) {
            this.configuration = configuration;
            executor = Executors.newFixedThreadPool(Math.max(1, configuration.concurrentLimit));
        }

        public static Fetch getInstance(FetchConfiguration configuration) {
            return new Impl(configuration);
        }

        @Override
        public Fetch attachFetchObserversForDownload(int id, FetchObserver<Download> observer) {
            observers.computeIfAbsent(id, k -> new CopyOnWriteArrayList<>()).add(observer);
            return this;
        }

        @Override
        public Fetch enqueue(Request request, Func<Request> onEnqueued, Func<Error> onError) {
            if (requests.putIfAbsent(request.getId(), request) != null) {
                mainHandler.post(() -> onError.call(Error.REQUEST_ALREADY_EXIST));
                return this;
            }
            // Observers never hear DOWNLOAD_QUEUED in this stub, while Fetch2 reports that reason
            // once a download is queued.
            mainHandler.post(() -> onEnqueued.call(request));
            executor.execute(() -> download(request));
            return this;
        }

        private void download(Request request) {
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) builder.header(header.getKey(), header.getValue());
            Call call = configuration.downloader.getClient().newCall(builder.build());
            calls.put(request.getId(), call);
            File file = new File(request.getFile());
            try (Response response = call.execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) throw new java.io.IOException("HTTP " + response.code());
                File parent = file.getParentFile();
                if (parent != null) parent.mkdirs();
                long total = body.contentLength();
                long done = 0;
                int lastProgress = -2;
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    for (int read; (read = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, read);
                        done += read;
                        int progress = total > 0 ? (int) (done * 100 / total) : -1;
                        if (progress != lastProgress) notify(request, progress, Reason.DOWNLOAD_PROGRESS_CHANGED);
                        lastProgress = progress;
                    }
                }
                notify(request, 100, Reason.DOWNLOAD_COMPLETED);
            } catch (Exception e) {
                // A pause or delete cancels the call and observers hear nothing, where Fetch2
                // tells them of the pause or removal.
                if (!call.isCanceled()) notify(request, -1, Reason.DOWNLOAD_ERROR);
            } finally {
                calls.remove(request.getId());
            }
        }

        private void notify(Request request, int progress, Reason reason) {
            Download download = new Download(request, progress);
            List<FetchObserver<Download>> list = observers.get(request.getId());
            if (list == null) return;
            mainHandler.post(() -> {
                for (FetchObserver<Download> observer : list) observer.onChanged(download, reason);
            });
        }

        @Override
        public Fetch pause(int id) {
            Call call = calls.get(id);
            if (call != null) call.cancel();
            return this;
        }

        @Override
        public Fetch delete(int id) {
            Request request = requests.remove(id);
            pause(id);
            if (request != null) new File(request.getFile()).delete();
            return this;
        }

        @Override
        public void close() {
            for (Call call : calls.values()) call.cancel();
            observers.clear();
            executor.shutdownNow();
        }
    }
}
