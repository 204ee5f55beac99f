/*
 * Runs a background service that fills an app directory, category by category. A worker thread
 * takes each category's directory URL and fetches numbered icon images and matching text files
 * over HTTPS, stopping a category when an image can't be fetched. Each pair is stored in the
 * DBDailyCardsInfo database and in the list fields of the Utility singleton. Counters start from
 * the per-category counts already stored, so a run resumes where the last one stopped. Once a null
 * image ends the walk and enough days have passed since the saved update time, it fetches a
 * notification text and image and posts the notification only when the text's first field differs
 * from the copy saved on external storage. onCreate builds the thread, onStartCommand starts it
 * (or rebuilds it after a finished run), and onDestroy nulls it, which the worker loop reads as a
 * stop signal.
 */
package com.quanolix.moreapps;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.quanolix.MyApplication;
import com.quanolix.tune.UtilityTune;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class DownloadAppsInfo extends Service {
    private final String TAG = this.getClass().getName();

    private final String mCat_url = "https://s3-us-west-2.amazonaws.com/dailypediacat/"; // Category URL
    /**
     * Directory URL of the current category, ending in "/", so "img<n>.png" and "txt<n>.txt" can
     * be appended directly.
     */
    private String mApp_url = "";  // All apps URL associated with category
    /**
     * Loop flags for the worker thread; the network helpers clear them on failure to end the app
     * loop or the category loop.
     */
    private boolean isDownloadingApps = true, isDownloadingCates = true;
    /**
     * catePosition is incremented before a category's apps are fetched, so while they download the
     * helpers use catePosition - 1 as its zero-based index. no_ofApps is the next file index to
     * fetch. countTimeoutException is shared by the image and text retries and is reset at the
     * start of each category.
     */
    private int catePosition = 0, no_ofApps = 0, countTimeoutException;
    /**
     * Worker thread; onDestroy sets this to null, and the inner loop treats null as a request to
     * stop.
     */
    private Thread thread;
    private DBDailyCardsInfo mDBDailyCardsInfo;
    /**
     * TLS context built lazily by each network method and set back to null after an unexpected
     * exception, so the next call rebuilds it.
     */
    private SSLContext ctx = null;
    /**
     * Main-looper handler used by showToastMSG, because toasts must be created on the UI thread.
     */
    private Handler mHandler;
    private Toast toast;
    private Utility mUtility;

    // for dailypediaplus updates
    private String mQuanolixUpdate_url = "https://s3-us-west-2.amazonaws.com/dailypediaplus/Notifications/";
    private UtilityTune mUtilityTune;

    public DownloadAppsInfo() {
        super();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            mUtilityTune = UtilityTune.getInstance();
            mUtility = Utility.getInstance();
            // The thread is only built here; onStartCommand is what starts it.
            startDownLoadThread();
            mHandler = new Handler(Looper.getMainLooper());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only runs through start requests.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // A thread that is not alive is either NEW or TERMINATED. A Thread can't be started
            // twice, so a terminated one is replaced by a fresh thread, with the category walk
            // reset to the first entry, before starting.
            if (!thread.isAlive()) {
                if (thread.getState() == Thread.State.TERMINATED) { // the last run is over: a new one
                    isDownloadingCates = true;
                    catePosition = 0;
                    startDownLoadThread();
                }
                thread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If we get killed, after returning from here(onStartCommand()), restart
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "DownloadAppInfo onDestroy called");
        // Nulling the field makes the worker's inner loop end both loops at its next check.
        thread = null;
        super.onDestroy();
    }

    private void startDownLoadThread() {
        thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    mDBDailyCardsInfo = DBDailyCardsInfo.getInstance(DownloadAppsInfo.this);
                    mDBDailyCardsInfo.readDataBase();

                    // The list size is taken once here, so entries added to mCateInfo later in
                    // this run are not counted in totalCate.
                    int totalCate = mUtility.mCateInfo.size();
                    Log.d(TAG, "DailyApps Total Category: " + totalCate);
                    while (isDownloadingCates) {
                        // Positions beyond the stored entries fall back to httpConCateInfo, which
                        // sets mApp_url from a fixed entry and stores that entry only when the
                        // list is empty.
                        if (catePosition < totalCate && totalCate != 0) {   // read apps url from previous downloaded list
                            // Extracting APPS category url

                            // Example:
                            // App Name:|https://bucket.example/apps/img0.png --> https://bucket.example/apps/
                            mApp_url = mUtility.mCateInfo.get(catePosition).substring(mUtility.mCateInfo.get(catePosition).indexOf("|") + 1).trim();
                            mApp_url = mApp_url.substring(0, mApp_url.lastIndexOf("/") + 1);
                        } else {  // use the built-in category entry
                            httpConCateInfo("cattext" + catePosition);
                        }
                        // Resume point: a category with 4 stored apps starts at img4.png. A
                        // category with no count gets a 0 appended, so catePosition - 1 is a valid
                        // index for the later set call in httpConnection.
                        if (catePosition < mUtility.mCateNoOfApps.size()) {
                            no_ofApps = mUtility.mCateNoOfApps.get(catePosition);
                        } else {
                            mUtility.mCateNoOfApps.add(catePosition, 0);
                            no_ofApps = 0;
                        }
                        // From here on catePosition is one past the category being processed.
                        catePosition = catePosition + 1;
                        Log.d(TAG, "DailyApps cate_position: No Of Apps " + catePosition + " : " + no_ofApps);

                        isDownloadingApps = true;
                        // The timeout retry budget is per category, so the counter resets here.
                        countTimeoutException = 0;
                        //download separate text & image from server
                        while (isDownloadingApps && isDownloadingCates) {
                            // Download app icons from the app file directory URL
                            Bitmap bitmap = downloadImage(no_ofApps);
                            //Download page url from app file directory
                            if (bitmap != null) {
                                // A decoded icon means the slot exists, so its text is fetched and
                                // stored. httpConnection advances no_ofApps only on success, so a
                                // text timeout that uses up its retries makes the next pass fetch
                                // the same index again.
                                httpConnection(bitmap, "txt" + no_ofApps);
                                Log.d(TAG, "DailyApps isDownloadingApps: " + no_ofApps);
                                // One-second pause between apps.
                                sleep(1000);
                            } else {
                                // image does not exist ie downloaded fully
                                isDownloadingApps = false;
                                // A null image (missing file, undecodable data or any request
                                // error) ends both loops, so the walk stops at the first category
                                // whose next image can't be fetched.
                                isDownloadingCates = false;


                                // A zero saved time means none was recorded; seeding it with now
                                // makes the first check give 0 days.
                                if (MyApplication.getInstance().getDailyUpdateTime() == 0) {
                                    MyApplication.getInstance().setDailyUpdateTime(new Date().getTime());
                                }
                                // Whole days since the last update check, truncated: 47 hours
                                // gives 1.
                                long dayDiff = TimeUnit.MILLISECONDS.toDays(new Date().getTime() - MyApplication.getInstance().getDailyUpdateTime());
                                Log.d(TAG, "dayDiff: " + dayDiff);
                                // Once the gap reaches the threshold, updates are fetched and the
                                // timer restarts. quanolixUpdates catches its own errors, so the
                                // restart happens even when the fetch failed.
                                if (dayDiff >= mUtilityTune.toChechUpdates) {
                                    quanolixUpdates();
                                    MyApplication.getInstance().setDailyUpdateTime(new Date().getTime());
                                }
                            }
                            // onDestroy nulls the field; this stops both loops after the current
                            // app.
                            if (thread == null) {
                                isDownloadingCates = false;
                                isDownloadingApps = false;
                            }
                        }
                    }
                } catch (Exception e) {
                    // Clearing the context makes the next network call rebuild it.
                    ctx = null;
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches img<n>.png from the current category directory and decodes it. Returns null when the
     * file is absent, can't be decoded or the request fails. A 404 shows up as an IOException from
     * getInputStream and takes that path.
     */
    private Bitmap downloadImage(int countApps) {
        String URL_apps = "";
        Bitmap fileFront = null;
        try {
            // Passing nulls to init gives the platform's default key and trust managers.
            if (ctx == null) {
                try {
                    ctx = SSLContext.getInstance("TLS");
                    ctx.init(null, null, null);
                } catch (NoSuchAlgorithmException e) {
                    isDownloadingApps = false;
                    e.printStackTrace();
                } catch (KeyManagementException e) {
                    isDownloadingApps = false;
                    e.printStackTrace();
                }
            }
            URL_apps = mApp_url + "img" + countApps + ".png";

            Log.d(TAG, "DailyApps URL_apps : " + URL_apps);
            URL url = new URL(URL_apps);

            HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection.setSSLSocketFactory(ctx.getSocketFactory());
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);
            urlConnection.connect();

            InputStream iStream = urlConnection.getInputStream();
            byte[] data = getBytes(iStream);
            Log.d(TAG, "iStream byte: " + data.length);
            fileFront = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (SocketTimeoutException e) {
            Log.d(TAG, "TimeoutException image downloading: " + URL_apps);
            // retry 3 times to download image
            countTimeoutException = countTimeoutException + 1;
            // Retries recurse with the same index while fewer than three timeouts have happened in
            // this category. The count is shared with httpConnection, so earlier text timeouts
            // shrink the budget. When the budget is gone, null is returned and the caller ends the
            // walk.
            if (countTimeoutException < 3) {
                fileFront = downloadImage(no_ofApps);
            }
        } catch (MalformedURLException e) {
            isDownloadingApps = false;
            e.printStackTrace();
        } catch (IOException e) {
            isDownloadingApps = false;
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            isDownloadingApps = false;
            e.printStackTrace();
        } catch (Exception e) {
            isDownloadingApps = false;
            Log.e(TAG, "Exception downloadImage:" + e);
            ctx = null;
            e.printStackTrace();
        }
        return fileFront;
    }

    private void sleep(long minisec) {
        try {
            // An interrupt just ends the pause early.
            Thread.sleep(minisec);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Fetches txt<n>.txt for the app whose icon was just downloaded, expected as "Name|package",
     * and stores it with the icon.
     */
    private void httpConnection(Bitmap bitmap, String string) {
        if (ctx == null) {
            try {
                ctx = SSLContext.getInstance("TLS");
                ctx.init(null, null, null);
            } catch (NoSuchAlgorithmException e) {
                isDownloadingApps = false;
                e.printStackTrace();
            } catch (KeyManagementException e) {
                isDownloadingApps = false;
                e.printStackTrace();
            }
        }

        String str = "";
        try {

            URL url = new URL(mApp_url + string + ".txt"); //Create a new URL object
            HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();// Create a new HttpURLConnection object

            conn.setSSLSocketFactory(ctx.getSocketFactory());
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);

            // Stream and Read the input data using InputStream
            conn.connect();
            InputStreamReader input = new InputStreamReader(conn.getInputStream(), "UTF-8");

            StringBuilder builder = new StringBuilder();
            // Reads one char at a time until end of stream; the whole file becomes str.
            while (true) {
                int ch = input.read();
                if (ch != -1) {
                    builder.append((char) ch);
                } else {
                    break;
                }
            }

            str = builder.toString();
            // Insert basic entries (icon, app info) into the database
            mDBDailyCardsInfo.addEntry("" + catePosition, str, bitmap);
            // The index advances and is saved right after the database insert and before the text
            // is parsed. A parse failure below therefore ends the app loop through the generic
            // handler but leaves the stored count advanced.
            no_ofApps = no_ofApps + 1;
            mDBDailyCardsInfo.updateDataBase(no_ofApps, catePosition);
            // Entries naming this app's own package stay in the database but are kept out of the
            // in-memory lists; only their category index is kept, in catTobelong.
            if (!str.contains(this.getPackageName())) { //not to list the current app itself
                mUtility.mAppsIcons.add(bitmap);
                mUtility.mAppsCateIndex.add(catePosition);
                // Example: "Sample App | com.example.app" gives name "Sample App" and package
                // "com.example.app".
                mUtility.mAppsNames.add(str.substring(0, str.indexOf("|")).trim());
                mUtility.mAppsPackage.add(str.substring(str.indexOf("|") + 1).trim());
                // catePosition was incremented before the app loop, so catePosition - 1 is this
                // category's slot.
                mUtility.mCateNoOfApps.set(catePosition - 1, no_ofApps);
                Log.d(TAG, "Cate Index: " + catePosition + ", " + no_ofApps);
                Log.d(TAG, "Cate Index:  mCateNoOfApps " + mUtility.mCateNoOfApps.get(0));
            } else {
                mUtility.catTobelong = catePosition - 1;
            }

            Log.e(TAG, str);

        } catch (SocketTimeoutException e) {
            Log.d(TAG, "TimeoutException AppData downloading: " + string);
            countTimeoutException = countTimeoutException + 1;
            // Uses the same shared timeout budget as downloadImage; when it runs out the method
            // returns without advancing no_ofApps.
            if (countTimeoutException < 3) {
                httpConnection(bitmap, "txt" + no_ofApps);
            }
        } catch (MalformedURLException e) {
            isDownloadingApps = false;
            e.printStackTrace();
        } catch (IOException e) {
            isDownloadingApps = false;
            e.printStackTrace();
        } catch (Exception e) {
            isDownloadingApps = false;
            ctx = null;
            e.printStackTrace();
        }
    }

    /**
     * Makes no network request. It takes a fixed category entry, adds it to the database and
     * mCateInfo only while that list is empty, and sets mApp_url from it.
     */
    private void httpConCateInfo(String catInfoFile) {
        String str = "";
        try {
            str = "More Quanolix Lottery Apps:|https://s3.amazonaws.com/moreappslottery/img0.png";
            // Insert the category entry if none exists already.
            if (mUtility.mCateInfo.size() == 0){
                mDBDailyCardsInfo.addEntry(str);
                mUtility.mCateInfo.add(str);
            }
            // getting apps url for the category: the part after "|" up to the last "/"
            mApp_url = str.substring(str.indexOf("|") + 1).trim();
            mApp_url = mApp_url.substring(0, mApp_url.lastIndexOf("/") + 1);
            Log.e(TAG, str);


        } catch (OutOfMemoryError e) {
            isDownloadingApps = false;
            e.printStackTrace();
        } catch (Exception e) {
            // Any failure here ends the category walk, since no directory URL could be set.
            isDownloadingCates = false;
            ctx = null;
            e.printStackTrace();
        }
    }

    //this will show background with your message
    public void showToastMSG(String msg) {
        final String s = msg;
        // Toast creation is posted to the main looper, so this can be called from any thread once
        // onCreate has set mHandler. The toast is centred horizontally with a vertical offset of
        // 500.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                toast = Toast.makeText(getApplicationContext(), s,
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 500);
                toast.show();
            }
        });
    }

    /**
     * Fetches the notification text. Only when isShowNotification returns false does it fetch the
     * image, save it and post the notification through UtilityTune.
     */
    private void quanolixUpdates() {
        String strUrl = "";
        try {
            if (ctx == null) {
                try {
                    ctx = SSLContext.getInstance("TLS");
                    ctx.init(null, null, null);
                } catch (NoSuchAlgorithmException e) {
                    isDownloadingApps = false;
                    e.printStackTrace();
                } catch (KeyManagementException e) {
                    isDownloadingApps = false;
                    e.printStackTrace();
                }
            }
            URL url = new URL(mQuanolixUpdate_url + mUtilityTune.notifyTxt); //Create a new URL object
            HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();// Create a new HttpURLConnection object

            conn.setSSLSocketFactory(ctx.getSocketFactory());
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);

            // Open a connection that we can read from
            conn.connect();
            InputStreamReader input = new InputStreamReader(conn.getInputStream(), "UTF-8");

            StringBuilder builder = new StringBuilder();
            while (true) {
                int ch = input.read();
                if (ch != -1) {
                    builder.append((char) ch);
                } else {
                    break;
                }
            }
            String str = builder.toString();
            // Compare with previous downloaded notifications if equals, don't show
            if (!isShowNotification(str)) {
                strUrl = mQuanolixUpdate_url + mUtilityTune.notifyImage;
                HttpsURLConnection urlConnection = (HttpsURLConnection) new URL(strUrl).openConnection();
                urlConnection.setSSLSocketFactory(ctx.getSocketFactory());
                // The image gets a 30-second timeout, three times that of the other requests, and
                // a timeout here is only logged, with no retry.
                urlConnection.setConnectTimeout(30000);
                urlConnection.setReadTimeout(30000);
                urlConnection.connect();

                InputStream iStream = urlConnection.getInputStream();
                byte[] data = getBytes(iStream);
                Log.d(TAG, "iStream byte: " + data.length);
                Bitmap fileFront = BitmapFactory.decodeByteArray(data, 0, data.length);

                // Save image to external drive or phone storage
                saveImage(fileFront);
                mUtilityTune.setNotification(this, fileFront, str);
            }
        } catch (SocketTimeoutException e) {
            Log.d(TAG, "SocketTimeoutException image downloading: " + strUrl);
        } catch (MalformedURLException e) {
            isDownloadingApps = false;
            Log.e(TAG, "MalformedURLException downloadImage:" + e);
            e.printStackTrace();
        } catch (IOException e) {
            isDownloadingApps = false;
            Log.e(TAG, "IOException downloadImage:" + e);
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            isDownloadingApps = false;
            Log.e(TAG, "OutOfMemoryError downloadImage:" + e);
            e.printStackTrace();
        } catch (Exception e) {
            isDownloadingApps = false;
            Log.e(TAG, "Exception downloadImage:" + e);
            ctx = null;
            e.printStackTrace();
        }catch (Throwable ex){
            Log.d(TAG, "Throwable downloadImage:" + ex);
            ex.printStackTrace();
        }
    }

    /**
     * Copies the stream into memory, up to 1024 bytes per read, so a 2500-byte icon takes at least
     * three reads.
     */
    private byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];
        int len = 0;

        while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        byteBuffer.flush();
        return byteBuffer.toByteArray();
    }
    /**
     * Appends the folder name to the external storage path as plain text and creates missing
     * parent folders before writing. PNG is lossless, so the quality value 100 does not change the
     * output.
     */
    public void saveImage(Bitmap bitmapImage) {
        FileOutputStream fos = null;
        try {
            File myPath = new File(Environment.getExternalStorageDirectory() + mUtilityTune.folderName, mUtilityTune.notifyImage);
            if(!myPath.getParentFile().exists())
                myPath.getParentFile().mkdirs();

            fos = new FileOutputStream(myPath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // Closing in finally releases the stream even when compress throws.
            if (fos != null)
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * Returns true when the text before the first "|" matches that of the previously saved file,
     * meaning the notification was already seen; the caller then skips it.
     */
    private  boolean isShowNotification(String dataToWrite) {
        boolean isPrevDownloaded = false;
        String strLine = null;
        // Fallback used when no file exists yet, so first-time data is compared against "0".
        StringBuilder text = new StringBuilder("0|0|0|0"); //previous downloaded notification data
        try {
            File textFile = new File(Environment.getExternalStorageDirectory() + mUtilityTune.folderName, mUtilityTune.notifyTxt);
            //check if file exists or not
            if (textFile.exists()) {
                BufferedReader br = new BufferedReader(new FileReader(textFile));
                text = new StringBuilder("");
                // Lines are joined without separators; only the part before the first "|" is
                // compared.
                while ((strLine = br.readLine()) != null) {
                    text.append(strLine);
                }
                br.close();
                Log.d(TAG, text.toString());
            }

            //creates file if does not exist
            textFile.getParentFile().mkdirs();
            // The new data overwrites the file before the comparison, so the next call compares
            // against this data.
            textFile.createNewFile();
            //write into file for app info
            BufferedWriter bw = new BufferedWriter(new FileWriter(textFile));
            bw.write(dataToWrite);
            bw.close();

            // Example: saved "12|..." and new "12|..." give true, while new "13|..." gives false.
            // Data without "|" throws here, which leaves the result false.
            isPrevDownloaded = dataToWrite.substring(0, dataToWrite.indexOf("|")).trim().equals(text.toString().substring(0, text.toString().indexOf("|")).trim());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return isPrevDownloaded;
    }
}
