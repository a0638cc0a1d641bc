/*
 * Uploads a file of transaction lines as a POST body on a single background thread, wrapping the
 * file's lines in square brackets. Each attempt raises a started event, then a finished event in a
 * finally block, maps its outcome to a SendResult, stores any response body and then calls the
 * listener. Because there is only one worker thread, sends queue and run one at a time. The stored
 * result and body are shared between the worker and callers of getResponseString. shutdown waits
 * up to five seconds and then interrupts any work left.
 */
package com.belvinia.ecroandroid.BizLogic.Features.CurrentTrnLinesLogger;

import android.util.Log;

import com.belvinia.androidlib.Android.AppInfo;
import com.belvinia.androidlib.Android.PeripheralInfo;
import com.belvinia.androidlib.Exceptions.ResponseCodeError;
import com.belvinia.ecroandroid.Services.ServiceManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CurrentTrnLinesSenderResponseReceiver
{
    private static final String TAG = "CurrentTrnLinesLogger";

    /**
     * A single thread runs submitted sends in order, one after another.
     */
    private final ThreadPoolExecutor mExecutor = (ThreadPoolExecutor)Executors.newFixedThreadPool(1);

    /**
     * Set at the end of each send to the body that was read, or to null when none was read.
     */
    private String mJsonResponseStr;
    private SendResult mSendResult;

    public CurrentTrnLinesSenderResponseReceiver(Listener listener){
        mListener = listener;
    }

    /**
     * Returns at once; the file is read later on the worker thread, so it must still exist when
     * the task runs.
     */
    public void send(final String url, final File currentLinesFile){

        Log.d(TAG, "Sending triggered");

        mExecutor.submit(() -> {
            // Reset on the worker thread, so each send starts as Ok with no stored response and
            // does not touch a send that is still running.
            mJsonResponseStr = null;
            mSendResult = SendResult.Ok;
            HttpURLConnection connection = null;
            String responseString = null;
            final StringBuilder responseBuilder = new StringBuilder();

            try {
                ServiceManager.onAppEvent(new CurrentTrnLinesSenderEvent(CurrentTrnLinesSenderResponseReceiver.this, CurrentTrnLinesSenderEvent.SENDING_CURRENT_TRN_LINES_STARTED));

                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setUseCaches(false);
                connection.setDoInput(true);
                connection.setDoOutput(true);

                connection.setRequestProperty("X-MiniPos-Ver", AppInfo.appVersion);
                connection.setRequestProperty("X-MiniPos-Build-Timestamp", AppInfo.buildTime);
                connection.setRequestProperty("Mainboard-ID", PeripheralInfo.GetBoardIdStr());

                // A 5 s connect limit and a 10 s read limit; when either runs out, a
                // SocketTimeoutException is thrown and mapped to Timeout.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(10000);
                connection.setRequestMethod("POST");

                // Opening the output stream connects implicitly, so the later connect() call has
                // no further effect.
                OutputStream outputStream = connection.getOutputStream();
                final BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));

                Log.d(TAG, "URL : " + url);
                Log.d(TAG, "Start sending");
                if (!writeFileToStream(bufferedWriter, currentLinesFile)) {
                    mSendResult = SendResult.CanNotSendFile;
                }
                Log.d(TAG, "Finished sending. Result: " + (mSendResult == SendResult.Ok ? "Ok." : "Failed."));

                bufferedWriter.close();
                outputStream.close();

                if (mSendResult == SendResult.Ok) {
                    // Skipped when the file could not be written, so CanNotSendFile never reads a
                    // response.
                    connection.connect();

                    int responseCode = connection.getResponseCode();
                    Log.d(TAG, "Got response code: " + responseCode);
                    InputStream inputStream;
                    // 200 reads the body, 400 reads the error stream and flags ResponseCode_400,
                    // and any other code throws, which leads to ResponseCode_Other.
                    switch (responseCode) {
                        case 200:
                            inputStream = connection.getInputStream();
                            break;
                        case 400:
                            mSendResult = SendResult.ResponseCode_400;
                            inputStream = connection.getErrorStream();
                            break;
                        default:
                            mJsonResponseStr = String.valueOf(responseCode);
                            throw new ResponseCodeError(String.valueOf(responseCode));
                    }

                    // The error stream can be null when a 400 reply has no body, and that case
                    // leaves the builder empty.
                    BufferedReader reader = (inputStream != null) ?
                            new BufferedReader(new InputStreamReader(inputStream, "utf-8")) : null;
                    if (reader != null) {
                        Log.d(TAG, "Start reading input stream");
                        String line;
                        while ((line = reader.readLine()) != null) {
                            // Each line gets a trailing newline, so a body of {"a":1} is stored as
                            // {"a":1} followed by a newline.
                            responseBuilder.append(line + "\n");
                        }
                        reader.close();
                    }
                }

            }catch (ConnectException connectError){
                mSendResult = SendResult.NoInternet;
                connectError.printStackTrace();
                Log.d(TAG, connectError.toString());
            }catch (UnknownHostException unknownHostError){
                mSendResult = SendResult.UnknownHost;
                unknownHostError.printStackTrace();
                Log.d(TAG, unknownHostError.toString());

            }catch (ResponseCodeError responseCodeException){
                mSendResult = SendResult.ResponseCode_Other;
                responseCodeException.printStackTrace();
                Log.d(TAG, responseCodeException.toString());
            }catch(SocketTimeoutException timeoutError) {
                mSendResult = SendResult.Timeout;
                timeoutError.printStackTrace();
                Log.d(TAG, timeoutError.toString());
            }catch(IOException ioException){
                // Any other I/O failure is also reported as Timeout; the more specific IOException
                // subclasses are caught above.
                mSendResult = SendResult.Timeout;
                ioException.printStackTrace();
                Log.d(TAG, ioException.toString());
            }catch(Exception exception){
                exception.printStackTrace();
                Log.d(TAG, exception.toString());
            }finally {
                if(connection != null){
                    connection.disconnect();
                }
                // Raised on every attempt, before the listener is told the result.
                ServiceManager.onAppEvent(new CurrentTrnLinesSenderEvent(CurrentTrnLinesSenderResponseReceiver.this, CurrentTrnLinesSenderEvent.SENDING_CURRENT_TRN_LINES_FINISHED));
            }

            // For example, a 200 reply with an empty body becomes NoResponseContent, and a 400
            // with no body becomes NoResponseContent_400; other results stay as they are.
            if(responseBuilder.length() == 0){
                switch (mSendResult){
                    case Ok:
                        mSendResult = SendResult.NoResponseContent;
                        break;
                    case ResponseCode_400:
                        mSendResult = SendResult.NoResponseContent_400;
                        break;
                    default:
                        break;
                }
            }
            mJsonResponseStr = (responseBuilder.length() > 0) ? responseBuilder.toString() : responseString;


            // Called on the worker thread, not on the thread that called send.
            if (mListener != null) {
                mListener.onSendResult(mSendResult);
            }
        });
    }

    /**
     * Blocks the caller for up to five seconds while queued and running sends finish, then
     * interrupts whatever is left.
     */
    public void shutdown() {
        try {
            mExecutor.shutdown();
            mExecutor.awaitTermination(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }finally {
            if(!mExecutor.isTerminated()){
                mExecutor.shutdownNow();
            }
            Log.d(TAG, "'TrnLinesSenderResponseReceiver' ThreadPoolExecutor was shut down");
        }
    }

    /**
     * Lines a and b become "[a\nb\n]". The file is read with the default charset. Any failure,
     * such as a missing file, returns false after part of the body may have been written. The
     * caller closes the writer.
     */
    private boolean writeFileToStream(final BufferedWriter writer, final File file){
        try(BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(file)))) {

            writer.write('[');

            String line;
            while ((line = reader.readLine()) != null) {
                writer.write(line + "\n");
            }

            writer.write(']');
            writer.flush();
            return true;
        } catch (Exception exception){
            Log.d(TAG, "Can't send '" + file.getAbsolutePath() + "'.");
            exception.printStackTrace();
            return false;
        }
    }

    /**
     * Returns null while a send is in progress, because each send clears the value when it starts.
     */
    public String getResponseString(){
        return mJsonResponseStr;
    }

    Listener mListener;

    public static interface Listener{
        public void onSendResult(SendResult result);
    }

    /**
     * Timeout also covers general I/O failures, not only expired timeouts.
     */
    public enum SendResult{
        Ok,
        NoInternet,
        UnknownHost,
        CanNotSendFile,
        ResponseCode_400,
        NoResponseContent,
        NoResponseContent_400,
        ResponseCode_Other,
        Timeout
    }


}
