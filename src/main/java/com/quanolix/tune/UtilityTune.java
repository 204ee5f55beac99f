/*
 * Stores and restores tune images, texts and MP3 files under a folder on external storage, plays
 * one tune at a time, keeps per-tune ints and alarm data in SharedPreferences, and posts a
 * notification built from a pipe-separated string. One shared instance holds the MediaPlayer and
 * the preferences handle. sharedpreferences(context) must run before readSharePreData,
 * writeSharePreData or readAlarmData, since they dereference the stored preferences without a null
 * check. Files for a name n live in a directory ending in /n, so a tune's image and its MP3 are
 * found by the same key.
 */
package com.quanolix.tune;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.quanolix.lottery.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class UtilityTune {
    private static final UtilityTune ourInstance = new UtilityTune();
    private String TAG = this.getClass().getName();
    /**
     * Appended to the external storage root to form the base directory of every file path here.
     */
    public String folderName = "/Android/data/quanolix";
    public String notifyImage = "notifyimg.png";
    public String notifyTxt = "notifytxt.txt";
    public long toChechUpdates = 2;
    public int indexTuneCount = -1;
    public ArrayList<Integer> mp3Status = new ArrayList<>();
    public final int PLAY = 0,  STOP = 0, LOADING = 0;
    public static final String APP_ID = "ca-app-pub-3940256099942544~3347511713";
    public static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/5224354917";
    private boolean rt;
    public int playerPosition = -1;

    /**
     * Updated only after a tune starts successfully.
     */
    private int tonePosition;
    /**
     * At most one player is kept; it is released before a new one is created.
     */
    private MediaPlayer mediaPlayer;


    public static UtilityTune getInstance() {
        return ourInstance;
    }

    public UtilityTune() {
    }

    /**
     * Targets fName.txt inside a directory path ending in /fName/fName, and replaces any existing
     * contents because FileWriter opens without append.
     */
    private void writeTxtFile(String fName, String data) {
        try {
            File root = new File(Environment.getExternalStorageDirectory() + folderName + "/" + fName);
            File gpxfile = new File(root, fName + ".txt");
            gpxfile.createNewFile();
            BufferedWriter bw = new BufferedWriter(new FileWriter(gpxfile));
            bw.write(data);
            bw.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the bitmap as PNG to folder/fName/fName.png, creating parent directories first, then
     * writes data to a text file when it is non-empty.
     */
    public void save(Bitmap bitmapImage, String fName, String data) {
        FileOutputStream fos = null;
        try {
            File f = new File(Environment.getExternalStorageDirectory() + folderName + "/" + fName, fName + ".png");
            if (!f.getParentFile().exists()) {
                f.getParentFile().mkdirs();
            }

            // Any existing image file is truncated; the stream is closed in the finally block even
            // when compression throws.
            fos = new FileOutputStream(f);
            // Use the compress method on the BitMap object to write image to the file
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }

        // Outside the try, so a null data throws to the caller after the image is written.
        if (data.length() > 0) {
            writeTxtFile(fName, data);
        }

    }

    /**
     * Returns false when the PNG is missing or reading throws IOException; otherwise the result
     * comes from readTxtFile.
     */
    public boolean readDataFromStorage(String fName) {
        Log.d(TAG, "readDataFromStorage fName: " + fName);
        Bitmap bitmap = null;
        try {
            File f = new File(Environment.getExternalStorageDirectory() + folderName + "/" + fName, fName + ".png");
            if (!f.exists()) {
                return false;
            }
            FileInputStream in = new FileInputStream(f);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return readTxtFile(fName, bitmap);
    }

    /**
     * Returns true regardless of its arguments, so readDataFromStorage succeeds whenever the PNG
     * exists and reads without IOException.
     */
    private boolean readTxtFile(String fName, Bitmap bitmap) {

        return true;
    }




    public boolean startMediaPlayer(int songPositionIt) {
        // Reads the folder from the shared instance, so the path is folder/n/n.mp3 for song
        // position n.
        File file = new File(Environment.getExternalStorageDirectory() + getInstance().folderName + "/" + songPositionIt, songPositionIt + ".mp3");
        if (file.exists()) {
            try {
                if (mediaPlayer != null)
                    mediaPlayer.release(); // stops the previous tone
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(file.getAbsolutePath());
                // prepare is synchronous, so the calling thread waits until the file is ready to
                // play.
                mediaPlayer.prepare();
                mediaPlayer.start();
                tonePosition = songPositionIt;
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }


    /*
            To save into Share preferences*/
    private SharedPreferences sharedpreferences;
    private SharedPreferences.Editor editor;

    /**
     * Only the first call's context is used; later calls keep the already loaded "DailyTune"
     * preferences.
     */
    public void sharedpreferences(Context context) {
        if (sharedpreferences == null) {
            sharedpreferences = context.getSharedPreferences("DailyTune", Context.MODE_PRIVATE);
        }
    }

    public int readSharePreData(String tuneName) {
        if (editor == null) {
            editor = sharedpreferences.edit();
        }
        // Returns -1 when no value was stored for tuneName.
        return sharedpreferences.getInt(tuneName, -1);
    }

    public void writeSharePreData(String tuneName, int status) {
        if (editor == null) {
            editor = sharedpreferences.edit();
        }
        editor.putInt(tuneName, status);
        // apply commits asynchronously, so the value is visible to reads at once but reaches disk
        // later.
        editor.apply();
    }



    /**
     * Expects notifydata split on "|" into at least four fields: index 1 is title and ticker, 2 is
     * body text, 3 is a URI or empty; index 0 is not read.
     */
    public void setNotification(Context context, Bitmap img, String notifydata) {
        try {

            // Trailing empty fields are dropped, so "a|T|B|" yields three elements and data[3]
            // throws, which the catch swallows with no notification posted.
            String[] data = notifydata.split("\\|");

            Intent notificationIntent;
            if (data[3].length() > 0) {
                notificationIntent = new Intent(Intent.ACTION_VIEW);
                notificationIntent.setData(Uri.parse(data[3].trim()));
            } else {
                // With no URI the tap relaunches this app through its own launch intent.
                notificationIntent = context.getApplicationContext().getPackageManager()
                        .getLaunchIntentForPackage(
                                context.getApplicationContext().getPackageName());

            }

            // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0, so only
            // the newest target stays valid.
            PendingIntent intent = PendingIntent.getActivity(context, 0,
                    notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);


            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                    context);
            mBuilder.setContentIntent(intent).setSmallIcon(R.drawable.notification_icon)
                    .setLargeIcon(img).setTicker(data[1].trim())
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(data[2].trim()))
                    .setContentTitle(data[1].trim()).setContentText(data[2].trim());


            Notification notification = mBuilder.build();

            // Adds the default sound, vibration and lights on top of the builder settings.
            notification.defaults |= Notification.DEFAULT_ALL;

            if (notificationManager != null) {
                // Always uses id 0, so each new notification replaces the previous one.
                notificationManager.notify(0, notification);
            }



        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*
    To save/read Alarm into Share preferences
     */

    public ArrayList<String> readAlarmData() {

        // Returns an empty list when no "AlarmData" string has been stored.
        if (editor == null) {
            editor = sharedpreferences.edit();
        }

        ArrayList<String> listAlarm = new ArrayList<>();


        String res = sharedpreferences.getString("AlarmData", null);
        if (res != null) {
            // Pattern.quote makes "||" a literal separator rather than a regex alternation, so
            // "a||b" yields [a, b].
            String[] data = res.split(Pattern.quote("||"));
            for (String val : data) {
                listAlarm.add(val);
            }
        }
        return listAlarm;

    }

    public void saveAlarmData() {

    }

}
