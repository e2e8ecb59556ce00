/*
 * Static helpers for a photo-editing app. They find, save and clean up image files in a named app
 * folder and in a Temp folder, format dates and pick alarm times, query packages, network and
 * storage, and wrap SharedPreferences. getSavedFrames lists the same folder that saveBitmap writes
 * to, and both saved-file lists come back newest first. Every stored value, the ad and
 * notification counters included, goes through one preferences file named after the package. Ad
 * pacing needs a fixed call order: an increment method advances a pair of counters, then the
 * matching canShow method compares them with a stored position and a random threshold, and resets
 * them when a cycle ends.
 */
package com.pelvavex.photosuit.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.alarmservice.AlarmReceiver;
import com.android.objects.FrameData;
import com.android.objects.ImageData;
import com.pelvavex.Object.FontModel;
import com.pelvavex.photosuit.MyApplication;
import com.pelvavex.photosuit.R;
import com.pelvavex.photosuit.http.AdRequestManager;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.nostra13.universalimageloader.utils.L;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Holds only static members and no instance state, and final stops it from being subclassed.
 */
public final class AppUtils {

    /**
     * Log tag used by most log calls here. It is public and non-final, so any caller can reassign
     * it and change the tag of later logs.
     */
    public static String TAG = "Utils";

    /**
     * True only when external storage is mounted read-write. The read-only mounted state does not
     * count.
     */
    private static boolean isSdCardMounted( ) {
        return Environment.getExternalStorageState( ).equals( Environment.MEDIA_MOUNTED );
    }

    /**
     * Scans the app folder at the root of external storage, not the one under
     * AppConstants.externalStoragePath. Returns true for the first child whose whole absolute
     * path, folder part included, contains the value.
     */
    public static boolean hasFileContaining( String containingValue ) {
        File storageDir = new File( Environment.getExternalStorageDirectory( ), "Face Sticker Photo Editor" );
        boolean hasFile = false;
        // When the folder is missing or is a plain file, the loop is skipped and false is
        // returned.
        if ( storageDir.isDirectory( ) ) {
            File[] files = storageDir.listFiles( );
            for ( int idx = 0; idx < files.length; ++idx ) {
                if ( files[idx].getAbsolutePath( ).contains( containingValue ) ) {
                    hasFile = true;
                    break;
                }
            }
        }
        return hasFile;
    }

    /**
     * Same scan as hasFileContaining, but returns the first matching absolute path, or null when
     * the folder is missing or nothing matches. listFiles has no defined order, so with several
     * matches the file system decides which one is returned.
     */
    public static String findFilePath( String containingValue ) {
        File storageDir = new File( Environment.getExternalStorageDirectory( ), "Face Sticker Photo Editor" );
        String mainPath = null;
        if ( storageDir.isDirectory( ) ) {
            File[] files = storageDir.listFiles( );
            for ( int idx = 0; idx < files.length; ++idx ) {
                String absPath = files[idx].getAbsolutePath( );

                if ( absPath.contains( containingValue ) ) {
                    mainPath = absPath;
                    break;
                }
            }
        }
        return mainPath;
    }

    /**
     * Counts '_' characters. getSavedImages uses the count to accept only names that split into
     * exactly three parts.
     */
    private static int countUnderscores( String text ) {
        int count = 0;
        for ( int idx = 0; idx < text.length( ); ++idx ) {
            if ( text.charAt( idx ) == '_' ) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Builds the saved-image list from the app folder under AppConstants.externalStoragePath,
     * reading an id and a file tag out of each file name, and returns it newest first. An
     * unmounted card or a missing folder gives an empty list.
     */
    public static ArrayList<ImageData> getSavedImages( ) {
        ArrayList<ImageData> images = new ArrayList<>( );
        if ( isSdCardMounted( ) ) {
            File file = new File( AppConstants.externalStoragePath, "Face Sticker Photo Editor" );
            if ( file.isDirectory( ) ) {
                File[] files = file.listFiles( );
                for ( int idx = 0; idx < files.length; ++idx ) {
                    ImageData imagedata = new ImageData( );
                    // Each child's absolute path runs through the app folder, so this test holds
                    // for every entry listed here.
                    if ( files[idx].getAbsolutePath( ).contains( "Face Sticker Photo Editor" ) ) {
                        String filename = files[idx].getName( ) + "";
                        // Names need exactly two underscores. For example, "img_42_frame7.jpg"
                        // splits into "img", "42" and "frame7.jpg", which gives id "42" and file
                        // "frame7" once ".jpg" is dropped. Names with one or three underscores are
                        // skipped.
                        if ( countUnderscores( filename ) == 2 ) {
                            String[] parts = filename.split( "_", 3 );
                            String id = parts[1];
                            // The third part keeps everything after the second underscore,
                            // extension included, because split is limited to three parts.
                            String selTmpFile = parts[2];

                            // Strip the ".jpg" extension
                            selTmpFile = selTmpFile.replace( ".jpg", "" );

                            if ( id != null && selTmpFile != null ) {
                                imagedata.id = id;
                                imagedata.file = selTmpFile;
                                imagedata.sdcardPath = files[idx].getAbsolutePath( );
                                imagedata.lastModified = files[idx].lastModified( );
                                images.add( imagedata );
                            }
                        }
                    }
                }

                // newest files first
                Collections.sort( images, new Comparator<ImageData>( ) {

                    // Sorts by lastModified descending, so a larger timestamp comes first. Equal
                    // timestamps compare as 0, and since Collections.sort is stable they keep
                    // their listing order.
                    @Override
                    public int compare( ImageData object1, ImageData object2 ) {
                        return object1.lastModified < object2.lastModified ? 1 : ( object1.lastModified == object2.lastModified ? 0 : -1 );
                    }
                } );
            }
        }
        return images;
    }

    /**
     * Lists frame files from the app folder under the public Pictures directory. When that folder
     * cannot be created, it falls back to the same folder name at the external storage root, the
     * same choice saveBitmap makes, so frames saved there are found here.
     */
    public static ArrayList<FrameData> getSavedFrames( ) {
        ArrayList<FrameData> list = new ArrayList<>( );
        String path = Environment.getExternalStorageDirectory( ).getAbsolutePath( );
        File file = new File( Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES ), "Face Sticker Photo Editor" );
        // success turns false only when the Pictures folder fails to be created and the fallback
        // folder is also missing and cannot be made. An existing fallback folder leaves it true.
        boolean success = true;
        if ( !file.exists( ) ) {
            boolean created = file.mkdirs( );
            if ( !created ) {
                Log.e( "savePicture", file + " not success" );
                file = new File( path, "Face Sticker Photo Editor" );
                if ( !file.exists( ) ) {
                    success = file.mkdirs( );
                }
            }
        }
        if ( success ) {
            // A plain file with the folder's name passes the exists checks above, so isDirectory
            // is what keeps listFiles from running on it.
            if ( file.isDirectory( ) ) {
                File[] files = file.listFiles( );
                for ( int idx = 0; idx < files.length; ++idx ) {
                    FrameData frameData = new FrameData( );
                    Log.e( TAG, "path:" + ( files[idx].getAbsolutePath( ) ) );
                    if ( files[idx].getAbsolutePath( ).contains( "Face Sticker Photo Editor" ) ) {
                        // Only names that begin with the folder name itself count as frames; other
                        // files in the folder are left out. As in getSavedImages, the path check
                        // just above holds for every child.
                        if ( files[idx].getName( ).startsWith( "Face Sticker Photo Editor" ) ) {
                            frameData.sdcardPath = files[idx].getAbsolutePath( );
                            frameData.lastModified = files[idx].lastModified( );
                            list.add( frameData );
                        }
                    }
                }

                // newest files first
                Collections.sort( list, new Comparator<FrameData>( ) {

                    // Same newest-first ordering as getSavedImages.
                    @Override
                    public int compare( FrameData object1, FrameData object2 ) {
                        return object1.lastModified < object2.lastModified ? 1 : ( object1.lastModified == object2.lastModified ? 0 : -1 );
                    }
                } );
            }
        }
        return list;
    }

    /**
     * Scales Math.random into [min, max+1) and rounds to the nearest integer, so the value can
     * reach max+1, which the check below clamps to max. For min 1 and max 3, [1,1.5) gives 1,
     * [1.5,2.5) gives 2 and [2.5,4) gives 3, so the three values get unequal shares. When max is
     * below min, max is returned.
     */
    public static int randomInt( int min, int max ) {        //--Below Code Generate Random Number between Two Values--
        double random = Math.random( ) * ( max - min + 1 ) + min;
        int r = Math.round( ( float ) random );
        if ( r < max ) {
            return r;
        }
        return max;
    }

    /**
     * Joins the ids with commas in list order. Each id is trimmed, then every remaining space is
     * removed, so ids " 4" and "7 2" give "4,72". An empty list gives an empty string.
     */
    public static String joinIds( ArrayList<ImageData> list ) {
        StringBuilder sets = new StringBuilder( );
        for ( ImageData id : list ) {
            // The comma goes before every id except the first, so there is no trailing comma.
            if ( sets.length( ) > 0 ) {
                sets.append( "," );
            }
            sets.append( id.id.trim( ) );
        }

        String ids = sets.toString( ).replace( " ", "" );
        Log.e( "A", ids );
        return ids;
    }

    /**
     * Returns epoch millis for a moment days2skip days from now, at a random hour from 6 to 18 and
     * minute from 1 to 59, with seconds and millis zeroed. If anything throws,
     * AppConstants.defaultAlarmTime is returned instead.
     */
    public static long getAlarmTimeMillis( int days2skip ) {
        long alarm_time = AppConstants.defaultAlarmTime;

        try {
            Log.e( TAG, "freq:" + days2skip );
            Calendar current_calendar = Calendar.getInstance( );
            // current_date is captured before the add below because future_calendar is the same
            // Calendar object, not a copy. Without this step the logged current time would show
            // the future one.
            Date current_date = current_calendar.getTime( );

            Calendar future_calendar = current_calendar;
            // Add days to current calendar

            future_calendar.add( Calendar.DAY_OF_YEAR, days2skip );

            // Set a random notification time between 06:00 and 18:59
            future_calendar.set( Calendar.HOUR_OF_DAY, AppUtils.randomInt( 6, 18 ) );
            // With days2skip 0 or negative, the date stays or moves back. For example, days2skip 0
            // called at 10:00 with a random hour of 6 gives a time that has already passed today.
            future_calendar.set( Calendar.MINUTE, AppUtils.randomInt( 1, 59 ) );
            future_calendar.set( Calendar.SECOND, 0 );
            future_calendar.set( Calendar.MILLISECOND, 0 );
            Date future_date = future_calendar.getTime( );

            // The formatter feeds only the two log lines. Its 12-hour pattern has no effect on the
            // returned millis.
            SimpleDateFormat df = new SimpleDateFormat( "dd/MM/yyyy hh:mm:ss.SSS aa", Locale.US );
            String current_date_string = df.format( current_date );
            String future_date_string = df.format( future_date );

            Log.e( TAG, current_date_string );
            Log.e( TAG, future_date_string );

            //Convert future Date object to milliseconds
            alarm_time = future_date.getTime( );

        } catch ( Exception ex ) {
            ex.printStackTrace( );
        }

        return alarm_time; //milliseconds
    }

    /**
     * Cancels and then re-registers the alarm through AlarmReceiver. Each step has its own try, so
     * a failing cancel still lets setAlarm run. REPEAT_TIME is read only to be logged.
     */
    public static void restartAlarm( Context context ) {
        String previous_repeated_days = getString( context, "REPEAT_TIME", "N/A" );
        Log.e( TAG, "notification service previous repeated " + previous_repeated_days );
        try {
            new AlarmReceiver( ).cancelAlarm( context );
            Log.e( TAG, "after stoping : Alarm is not active" );
        } catch ( Exception e ) {
            Log.e( TAG, "In Stop Profile " + e.toString( ) );
        }

        try {
            new AlarmReceiver( ).setAlarm( context );
        } catch ( Exception e ) {
            Log.e( TAG, "In Stop Profile " + e.toString( ) );
        }
    }

    // method to find out the difference between 2 dates
    public static int daysBetween( String previous_date, String current_date ) {
        // Parses both dates as yyyy-MM-dd and returns whole days from previous_date to
        // current_date, truncated toward zero. For example, 2016-01-01 to 2016-01-04 gives 3, and
        // the reversed order gives -3. A string that fails to parse lands in the catch and yields
        // 0.
        SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd", Locale.US );
        int day_diff = 0;
        try {
            //1 minute = 60 seconds
            //1 hour = 60 x 60 = 3600
            //1 day = 3600 x 24 = 86400
            Date startDate, endDate;
            startDate = dateFormat.parse( previous_date );
            endDate = dateFormat.parse( current_date );

            if ( startDate != null && endDate != null ) {
                long different = endDate.getTime( ) - startDate.getTime( );

                // 60*60*24*1000 is 86,400,000 ms per day, which fits easily in the int arithmetic
                // before widening to long.
                long day_ms = 60 * 60 * 24 * 1000;
                day_diff = ( int ) ( different / day_ms );
            }
        } catch ( Exception e ) {
            e.printStackTrace( );
        }

        return day_diff;
    }

    /**
     * Parses dateStr with frmt and prints it again with toFrmt, both in the device locale. For
     * example, "05-01-2016" from dd-MM-yyyy to yyyy-MM-dd gives "2016-01-05". A parse failure
     * returns an empty string, not null.
     */
    @SuppressWarnings( "SimpleDateFormat" )
    public static String reformatDate( String dateStr, String frmt, String toFrmt ) {
        String format_date = "";
        SimpleDateFormat sdf = new SimpleDateFormat( frmt, Locale.getDefault( ) );

        Date date;
        try {
            date = sdf.parse( dateStr );
            sdf = new SimpleDateFormat( toFrmt, Locale.getDefault( ) );
            format_date = sdf.format( date );
        } catch ( Exception e ) {
            e.printStackTrace( );
        }
        return format_date;
    }

    /**
     * Formats epoch millis with frmt in the device locale. The SimpleDateFormat constructor sits
     * outside the try, so an invalid pattern throws to the caller; only errors inside format fall
     * back to the empty string.
     */
    @SuppressWarnings( "SimpleDateFormat" )
    public static String formatDate( long time, String frmt ) {
        SimpleDateFormat sdf = new SimpleDateFormat( frmt, Locale.getDefault( ) );
        String format_date = "";
        try {
            format_date = sdf.format( new Date( time ) );
        } catch ( Exception e ) {
            e.printStackTrace( );
        }
        return format_date;
    }

    // method to check an app is installed or not
    public static boolean isPackageInstalled( Context context, String packagename ) {
        // Asks PackageManager for the package's info. Only NameNotFoundException maps to false;
        // any other exception reaches the caller.
        PackageManager pm = context.getPackageManager( );
        boolean app_installed;
        try {
            pm.getPackageInfo( packagename, PackageManager.GET_ACTIVITIES );
            app_installed = true;
        } catch ( PackageManager.NameNotFoundException e ) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Points the intent at the first resolving activity whose lowercased package name starts with
     * pckg. pckg itself is not lowercased, so a prefix containing capitals never matches. With no
     * match, the intent is left unchanged.
     */
    public static void setPreferredPackage( Context context, Intent intent, String pckg ) {
        PackageManager pm = context.getPackageManager( );
        List<ResolveInfo> appsInfo = pm.queryIntentActivities( intent, 0 );
        for ( ResolveInfo ri : appsInfo ) {
            Log.e( "packageName:", ri.activityInfo.packageName.toLowerCase( ) + "" );
            if ( ri.activityInfo.packageName.toLowerCase( ).startsWith( pckg ) ) {
                intent.setPackage( ri.activityInfo.packageName );
                break;
            }
        }
    }

    /**
     * Counts installed applications without FLAG_SYSTEM. Updated system apps keep that flag and
     * are not counted. Any failure returns 0, the same as finding none.
     */
    public static int countNonSystemApps( Context context ) {
        try {
            int count = 0;
            PackageManager pm = context.getPackageManager( );
            List<ApplicationInfo> packages = pm.getInstalledApplications( PackageManager.GET_META_DATA );
            for ( ApplicationInfo packageInfo : packages ) {
                if ( ( packageInfo.flags & ApplicationInfo.FLAG_SYSTEM ) == 0 ) {
                    count++;
                }
            }
            return count;
        } catch ( Exception e ) {
            e.printStackTrace( );
            return 0;
        }
    }

    /**
     * Same check as isSdCardMounted. The storage-size helpers below use this one.
     */
    private static boolean isStorageMounted( ) {
        return Environment.getExternalStorageState( ).equals( Environment.MEDIA_MOUNTED );
    }

    /**
     * Free bytes on the data partition are available blocks times block size, both long so the
     * product cannot overflow int. getStorageSize then turns that into text such as "1,234MB". Any
     * error gives an empty string.
     */
    public static String getAvailableInternalStorage( ) {
        String available_space = "";
        try {
            File path = Environment.getDataDirectory( );
            StatFs stat = new StatFs( path.getPath( ) );
            long blockSize = stat.getBlockSize( );
            long availableBlocks = stat.getAvailableBlocks( );
            available_space = getStorageSize( availableBlocks * blockSize );
        } catch ( Exception e ) {
            e.printStackTrace( );
        }

        return available_space;
    }

    /**
     * Same as getAvailableInternalStorage, but multiplies the total block count instead of the
     * available one.
     */
    public static String getTotalInternalStorage( ) {
        String total_space = "";
        try {
            File path = Environment.getDataDirectory( );
            StatFs stat = new StatFs( path.getPath( ) );
            long blockSize = stat.getBlockSize( );
            long totalBlocks = stat.getBlockCount( );

            total_space = getStorageSize( totalBlocks * blockSize );
        } catch ( Exception e ) {
            e.printStackTrace( );
        }
        return total_space;
    }

    /**
     * Free space on external storage, or an empty string when it is not mounted read-write or
     * StatFs fails.
     */
    public static String getAvailableExternalStorage( ) {
        String available_space = "";
        try {
            if ( isStorageMounted( ) ) {
                File path = Environment.getExternalStorageDirectory( );
                StatFs stat = new StatFs( path.getPath( ) );
                long blockSize = stat.getBlockSize( );
                long availableBlocks = stat.getAvailableBlocks( );
                available_space = getStorageSize( availableBlocks * blockSize );
            }
        } catch ( Exception e ) {
            e.printStackTrace( );
        }

        return available_space;
    }

    /**
     * Total external storage size; an empty string when not mounted or on error.
     */
    public static String getTotalExternalStorage( ) {
        String total_space = "";
        try {
            if ( isStorageMounted( ) ) {
                File path = Environment.getExternalStorageDirectory( );
                StatFs stat = new StatFs( path.getPath( ) );
                long blockSize = stat.getBlockSize( );
                long totalBlocks = stat.getBlockCount( );
                total_space = getStorageSize( totalBlocks * blockSize );
            }
        } catch ( Exception e ) {
            e.printStackTrace( );
        }
        return total_space;
    }

    /**
     * Divides by 1024 at most twice, so the unit is bytes with no suffix, KB or MB, and anything
     * larger stays in MB. Integer division drops remainders. For example, 5,368,709,120 bytes
     * becomes 5,242,880 KB, then 5120 MB, printed as "5,120MB".
     */
    private static String getStorageSize( long size ) {
        String str_size = "";
        try {
            String suffix = null;
            if ( size >= 1024 ) {
                suffix = "KB";
                size /= 1024;
                if ( size >= 1024 ) {
                    suffix = "MB";
                    size /= 1024;
                }
            }

            StringBuilder resultBuffer = new StringBuilder( Long.toString( size ) );

            // Inserts a comma every three digits counting from the right. For "5242880" the
            // offsets are 4 and then 1, giving "5,242,880"; three digits or fewer get no comma.
            int commaOffset = resultBuffer.length( ) - 3;
            while ( commaOffset > 0 ) {
                resultBuffer.insert( commaOffset, ',' );
                commaOffset -= 3;
            }

            if ( suffix != null ) resultBuffer.append( suffix );
            str_size = resultBuffer.toString( );
        } catch ( Exception e ) {
            e.printStackTrace( );
        }
        return str_size;
    }

    /**
     * Checks whether WRITE_EXTERNAL_STORAGE is granted to the calling process or this app. It only
     * reads the grant state and never requests it.
     */
    private static boolean hasExternalStoragePermission( Context context ) {
        int hasExternalStoragePermission = context.checkCallingOrSelfPermission( Manifest.permission.WRITE_EXTERNAL_STORAGE );
        return hasExternalStoragePermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Makes sure the app folder exists under AppConstants.externalStoragePath and returns its
     * absolute path. Returns an empty string when storage is not mounted, the write permission is
     * missing or the folder still cannot be made. When isShowMessage is set, it may also show a
     * dialog offering a media scan.
     */
    public static String ensureSdCardFolders( final Activity activity, boolean isShowMessage ) {
        String dirpath = "";
        Log.e( AppUtils.TAG, "canReadWritePermission" );

        if ( isSdCardMounted( ) && hasExternalStoragePermission( activity ) ) {
            Log.e( AppUtils.TAG, "isSDcardMounted && hasExternalStoragePermission" );

            File file = new File( AppConstants.externalStoragePath, "Face Sticker Photo Editor" );
            Log.e( AppUtils.TAG, "External Storage: " + file.getAbsolutePath( ) );

            if ( !file.exists( ) ) {
                Log.e( AppUtils.TAG, "!file.exists() try 1" );
                boolean dirflag = file.mkdirs( );
                if ( !dirflag ) {
                    Log.e( AppUtils.TAG, "Problem creating wallpaper folder" );
                }
            }
            // The same folder is built and created a second time, so a first mkdirs failure gets
            // one more attempt before giving up.
            file = new File( AppConstants.externalStoragePath, "Face Sticker Photo Editor" );

            if ( !file.exists( ) ) {
                Log.e( AppUtils.TAG, "!file.exists() try 2" );
                boolean dirflag = file.mkdirs( );
                if ( !dirflag ) {
                    Log.e( AppUtils.TAG, "Problem creating wallpaper folder" );
                }
            }

            file = new File( AppConstants.externalStoragePath, "Face Sticker Photo Editor" );
            if ( file.exists( ) ) {
                dirpath = file.getAbsolutePath( );
                Log.e( AppUtils.TAG, "External Storage dirPath: " + dirpath );
            }

            // The dialog appears only when the storage root exists, the folder is still missing
            // after both attempts, and the caller asked for messages.
            if ( new File( AppConstants.externalStoragePath ).exists( ) && !file.exists( ) && isShowMessage ) {

                try {
                    // getDialogTheme wraps the activity in a light dialog theme, so the builder
                    // styles the dialog with it.
                    AlertDialog.Builder builder = new AlertDialog.Builder( getDialogTheme( activity ) );
                    builder.setMessage( R.string.sdcard_scan_message );
                    builder.setCancelable( true );
                    builder.setPositiveButton( R.string.btn_sdcard_scan, new DialogInterface.OnClickListener( ) {

                        @Override
                        public void onClick( DialogInterface dialog, int id ) {
                            try {
                                if ( dialog != null ) {
                                    dialog.dismiss( );
                                }

                                // Sends a media scanner request for the storage root. A failure
                                // here goes to ErrorReporter under the CreateDir tag instead of
                                // being thrown.
                                Intent sdCardRefresh = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile( new File( AppConstants.externalStoragePath ) ) );
                                activity.sendBroadcast( sdCardRefresh );
                            } catch ( Exception e ) {
                                ErrorReporter.reportException( activity, "CreateDir", e );
                            }
                        }
                    } );
                    builder.setNegativeButton( R.string.btn_cancel, new DialogInterface.OnClickListener( ) {

                        @Override
                        public void onClick( DialogInterface dialog, int id ) {
                            try {
                                if ( dialog != null ) {
                                    dialog.dismiss( );
                                }
                            } catch ( Exception e ) {
                                e.printStackTrace( );
                            }
                        }
                    } );

                    // show dialog
                    AlertDialog alert = builder.create( );
                    // show must come before getButton, because AlertDialog creates its buttons
                    // only when shown; that is why the colour steps follow this line.
                    alert.show( );

                    String alertTextColor = AppUtils.getString( activity, "APP_COLOR_THEME", "#212121" );
                    // parseColor throws IllegalArgumentException for a malformed stored colour.
                    // The outer catch takes it, and the dialog stays shown with default button
                    // colours.
                    int alertTextColor_int = Color.parseColor( alertTextColor );
                    alert.getButton( AlertDialog.BUTTON_NEGATIVE ).setTextColor( alertTextColor_int );
                    alert.getButton( AlertDialog.BUTTON_POSITIVE ).setTextColor( alertTextColor_int );

                } catch ( Exception e ) {
                    e.printStackTrace( );
                }
            }
        }
        return dirpath;
    }

    // Stores cropped bitmap in to storage
    public static String saveCroppedBitmap( Bitmap bitmap, int imageIdx ) {
        // Writes the bitmap as a quality-100 PNG named cropped_<imageIdx>.png in Temp/AutoErase
        // and returns that path, overwriting any earlier crop with the same index. The path is
        // returned whether or not the write succeeded. systemFilesPath is joined by plain
        // concatenation, so it must end with a separator. clearTempDir removes these files.
        File tempImgDir = new File( AppConstants.systemFilesPath + "Temp/AutoErase" );
        if ( !tempImgDir.exists( ) ) tempImgDir.mkdirs( );
        String filePath = tempImgDir.getPath( ) + "/cropped_" + imageIdx + ".png";
        Log.e( TAG, "file_path: " + filePath );
        try {
            FileOutputStream out = new FileOutputStream( filePath );
            bitmap.compress( Bitmap.CompressFormat.PNG, 100, out );
            out.close( );
        } catch ( FileNotFoundException e ) {
            e.printStackTrace( );
            Log.e( TAG, "FileNotFoundException " + e.getMessage( ) );
        } catch ( IOException e ) {
            e.printStackTrace( );
            Log.e( TAG, "IOException " + e.getMessage( ) );
        }

        return filePath;
    }

    /**
     * Method to capture given FrameLayout as Bitmap
     * @param view FrameLayout to capture
     * @return Bitmap of FrameLayout
     */
    public static Bitmap captureLayout( FrameLayout view ) {
        // createBitmap copies the drawing cache, so the returned bitmap stays valid after
        // destroyDrawingCache below. If getDrawingCache yields null, createBitmap throws and null
        // is returned.
        Bitmap bitmap = null;
        try {
            view.setDrawingCacheEnabled( true );
            view.buildDrawingCache( );
            bitmap = Bitmap.createBitmap( view.getDrawingCache( ) );

            // Destroy cache of main layouts
            view.destroyDrawingCache( );
            // Caching is switched off again so the view stops drawing into a cache once the
            // capture is done.
            view.setDrawingCacheEnabled( false );
        } catch ( Exception ex ) {
            ex.printStackTrace( );
        }
        return bitmap;
    }

    /**
     * Method to capture given ImageView as Bitmap
     * @param view ImageView to capture
     * @return Bitmap of ImageView
     */
    public static Bitmap captureView( ImageView view ) {
        // Same copy-then-destroy steps as captureLayout, with the same null result on failure.
        Bitmap bitmap = null;
        try {
            view.setDrawingCacheEnabled( true );
            view.buildDrawingCache( );
            bitmap = Bitmap.createBitmap( view.getDrawingCache( ) );

            // Destroy cache of main layouts
            view.destroyDrawingCache( );
            view.setDrawingCacheEnabled( false );
        } catch ( Exception ex ) {
            ex.printStackTrace( );
        }
        return bitmap;
    }

    // saving bitmap into a file
    @SuppressWarnings( "SimpleDateFormat" )
    public static String saveBitmap( Context context, Bitmap bitmap, String filename, int quality, String extension ) {
        // Picks the app folder under public Pictures, falling back to the external storage root
        // when it cannot be created, then writes the bitmap there as filename.extension. Returns
        // the saved path, or null on any failure.
        String path = Environment.getExternalStorageDirectory( ).getAbsolutePath( );
        File storage = new File( Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES ), "Face Sticker Photo Editor" );
        boolean success = true;
        if ( !storage.exists( ) ) {
            boolean created = storage.mkdirs( );
            if ( !created ) {
                Log.e( "savePicture", storage + " not success" );
                storage = new File( path, "Face Sticker Photo Editor" );
                if ( !storage.exists( ) ) {
                    success = storage.mkdirs( );
                }
            }
        }

        if ( success ) {
            Log.e( "savePicture", storage + " is success" );

            // An existing file with the same name is overwritten, because FileOutputStream
            // truncates it on open.
            File temp_bmp_file = new File( storage, filename + "." + extension );
            try {
                // check if does not exists
                if ( !temp_bmp_file.exists( ) ) {
                    temp_bmp_file.createNewFile( );
                }

                FileOutputStream fos = new FileOutputStream( temp_bmp_file );
                try {
                    // png and jpg are matched case-insensitively. Any other extension is still
                    // written as PNG, while the file keeps that extension in its name. Android
                    // ignores quality for PNG, so quality only affects JPEG output.
                    if ( extension.equalsIgnoreCase( "png" ) ) {
                        bitmap.compress( Bitmap.CompressFormat.PNG, quality, fos );
                    } else if ( extension.equalsIgnoreCase( "jpg" ) ) {
                        bitmap.compress( Bitmap.CompressFormat.JPEG, quality, fos );
                    } else {
                        bitmap.compress( Bitmap.CompressFormat.PNG, quality, fos );
                    }
                    fos.close( );

                    // The gallery refresh and the returned path come only after fos.close, so the
                    // file is fully written before refreshGallery receives it.
                    AppUtils.refreshGallery( context, temp_bmp_file );
                    return temp_bmp_file.toString( );
                } catch ( Exception e ) {
                    Log.e( "savePicture", "cannot save picture" );
                    ErrorReporter.reportException( context, "savePicture", e );
                    // Closes the stream when compress or close threw, swallowing any error from
                    // that close.
                    IoUtils.closeSilently( fos );
                }
            } catch ( IOException e ) {
                Log.e( "savePicture", "cannot save picture" );
                ErrorReporter.reportException( context, "savePicture", e );
            }
        } else {
            Log.e( "savePicture", storage + " not success" );
        }
        return null;
    }

    public static boolean hasCameraFeature( Context context ) {
        return context.getPackageManager( ).hasSystemFeature( PackageManager.FEATURE_CAMERA );
    }

    /**
     * Reads the flag stored under AppConstants.disableAccountKey; false when it was never set.
     */
    public static boolean isAccountDisabled( Context context ) {
        return AppUtils.getBoolean( context, AppConstants.disableAccountKey, false );
    }

    public static boolean isAdViewDisabled( Context context ) {
        // The flag is read twice, once for the log line and once for the returned value.
        Log.e( TAG, "IsAdViewDisabled:- " + context + " " + AppUtils.getBoolean( context, AppConstants.disableAdKey, false ) );
        return AppUtils.getBoolean( context, AppConstants.disableAdKey, false );
    }

    /**
     * Loads the font from assets on every call. A missing asset makes createFromAsset throw, and
     * null is returned.
     */
    public static Typeface getMediumTypeface( Context context ) {
        Typeface Roboto_Medium = null;
        try {
            Roboto_Medium = Typeface.createFromAsset( context.getAssets( ), "fonts/Roboto-Medium.ttf" );
        } catch ( Exception e ) {
            e.printStackTrace( );
        }
        return Roboto_Medium;
    }

    /**
     * True when the mobile network is connected or connecting; otherwise the Wi-Fi state decides.
     * No other network type is checked, so a device on some other kind of network gets false. A
     * null ConnectivityManager or any error also gives false.
     */
    public static boolean isNetworkAvailable( Context context ) {
        try {
            ConnectivityManager connectivityManager = ( ConnectivityManager ) context.getSystemService( Context.CONNECTIVITY_SERVICE );
            if ( connectivityManager != null ) {
                NetworkInfo mobileInfo = connectivityManager.getNetworkInfo( ConnectivityManager.TYPE_MOBILE );
                NetworkInfo wifiInfo = connectivityManager.getNetworkInfo( ConnectivityManager.TYPE_WIFI );
                if ( mobileInfo == null || !mobileInfo.isConnectedOrConnecting( ) ) {
                    return wifiInfo != null && wifiInfo.isConnectedOrConnecting( );
                }
                return true;
            }
        } catch ( Exception e ) {
            e.printStackTrace( );
        }
        return false;
    }

    /**
     * Same as getMediumTypeface for the regular font; null on failure.
     */
    public static Typeface getRegularTypeface( Context context ) {
        Typeface Roboto_Regular = null;
        try {
            Roboto_Regular = Typeface.createFromAsset( context.getAssets( ), "fonts/Roboto-Regular.ttf" );
        } catch ( Exception e ) {
            e.printStackTrace( );
        }
        return Roboto_Regular;
    }

    /**
     * Copies the stored User_Agent preference, empty when never saved, into the request manager,
     * then applies its default timeout and enables redirects.
     */
    public static void applyUserAgent( Activity activity, AdRequestManager adRequestManager ) {
        String ua = AppUtils.getString( activity, "User_Agent", "" );
        adRequestManager.setUserAgent( ua );
        adRequestManager.useDefaultTimeout( );
        adRequestManager.enableRedirects( );
    }

    /**
     * Returns the Settings.Secure ANDROID_ID. A null or empty value, or an exception during the
     * lookup, gives the "No DeviceId" placeholder instead.
     */
    public static String getDeviceId( Context context ) {
        String device_id = "No DeviceId";
        try {
            device_id = Settings.Secure.getString( context.getContentResolver( ), Settings.Secure.ANDROID_ID );
            if ( device_id != null ) {
                if ( device_id.length( ) <= 0 ) {
                    device_id = "No DeviceId";
                }
            } else {
                device_id = "No DeviceId";
            }
        } catch ( Exception e ) {
            e.printStackTrace( );
        }
        return device_id;
    }

    /**
     * Shuffles in place and returns the same list object, so the caller's list is reordered as
     * well. Each step swaps position i with a random j from i to numItems-1. An empty or one-item
     * list comes back unchanged.
     */
    public static ArrayList<FontModel> shuffleFonts( ArrayList<FontModel> fontNames ) {
        // use Fisher and Yates' method to shuffle the given ArrayList;
        // i.e., permute its components randomly.
        int numItems = fontNames.size( );
        Random rand = new Random( );
        rand.nextInt( );
        for ( int i = 0; i < numItems; i++ ) {
            int j = i + rand.nextInt( numItems - i );
            FontModel item = fontNames.get( i );
            fontNames.set( i, fontNames.get( j ) );
            fontNames.set( j, item );
        }
        return fontNames;
    }

    /**
     * Reads this app's own versionCode from PackageManager; 0 on failure.
     */
    public static int getVersionCode( Context context ) {
        int versionCode = 0;
        try {
            PackageInfo info = context.getPackageManager( ).getPackageInfo( context.getPackageName( ), 0 );
            versionCode = info.versionCode;
        } catch ( Exception e ) {
            e.printStackTrace( );
        }
        return versionCode;
    }

    /**
     * Width in pixels from the current display metrics, or 480 if reading them throws.
     */
    public static int getScreenWidth( Context context ) {
        int width = 480;
        try {
            width = context.getResources( ).getDisplayMetrics( ).widthPixels;
        } catch ( Exception e ) {
            e.printStackTrace( );
        }
        return width;
    }

    /**
     * Compares the stored last ad date, dd-MM-yyyy with a default of 01-01-2016, to today. When
     * show_ad_after_days is 0 the result is always true; otherwise the gap must exceed it. With 3
     * days, a last date of 01-01-2016 gives true on 05-01-2016 (gap 4) and false on 04-01-2016
     * (gap 3).
     */
    public static boolean shouldLoadAd( Context context ) {
        String last_update = AppUtils.getString( context, "last_user_ad_update_date", "01-01-2016" );
        String current_update = AppUtils.formatDate( new Date( ).getTime( ), "dd-MM-yyyy" );
        // Both dates are converted to yyyy-MM-dd because daysBetween parses only that pattern. An
        // unparsable stored date becomes an empty string, which gives a gap of 0.
        int day_different = AppUtils.daysBetween( AppUtils.reformatDate( last_update, "dd-MM-yyyy", "yyyy-MM-dd" ), AppUtils.reformatDate( current_update, "dd-MM-yyyy", "yyyy-MM-dd" ) );

        Log.e( "checkForAdLoad", "last_update:" + last_update );
        Log.e( "checkForAdLoad", "current_update:" + current_update );
        Log.e( "checkForAdLoad", "day_different:" + day_different );

        return ( AppUtils.getInt( context, "show_ad_after_days", 0 ) == 0 || day_different > AppUtils.getInt( context, "show_ad_after_days", 0 ) );
    }

    // Returns 1 for a Google ad or 2 for a Facebook ad, weighted by the stored ratios
    public static int pickAdNetwork( Context context ) {
        // With google_ad_ratio 70 and facebook_ad_ratio 30, the total is 100: a draw from 1 to 70
        // gives 1 and from 71 to 100 gives 2. The defaults of 100 and 0 always give 1. When both
        // ratios are 0, randomInt(1, 0) returns 0, which is still <= 0, so the result is 1.
        int google_ad_ratio = AppUtils.getInt( context, "google_ad_ratio", 100 );
        int facebook_ad_ratio = AppUtils.getInt( context, "facebook_ad_ratio", 0 );
        int total_ad_ratio = google_ad_ratio + facebook_ad_ratio;

        int rnd_int = AppUtils.randomInt( 1, total_ad_ratio );
        Log.e( "GetRandomAd", "Google Ratio: " + google_ad_ratio );
        Log.e( "GetRandomAd", "Facebook Ratio: " + facebook_ad_ratio );
        Log.e( "GetRandomAd", "Random Number: " + rnd_int );

        int ad_id;
        if ( rnd_int <= google_ad_ratio ) ad_id = 1;
        else ad_id = 2;

        return ad_id;
    }

    /**
     * Every preference helper uses one private SharedPreferences file named after the package, so
     * a key saved here is seen by the matching getter anywhere in the app. apply updates the
     * in-memory copy at once and writes to disk in the background, which is why the counters below
     * can be read back immediately after saving.
     */
    public static void saveString( Context context, String key, String value ) {
        try {
            SharedPreferences myPrefs = context.getSharedPreferences( context.getPackageName( ), Context.MODE_PRIVATE );
            SharedPreferences.Editor editor = myPrefs.edit( );
            editor.putString( key, value );
            editor.apply( );
        } catch ( Exception e ) {
            e.printStackTrace( );
        }
    }

    /**
     * Unlike the save methods, the getters have no try. A failure, such as a key stored with
     * another type, throws to the caller.
     */
    public static String getString( Context context, String key, String defValue ) {
        SharedPreferences myPrefs = context.getSharedPreferences( context.getPackageName( ), Context.MODE_PRIVATE );
        return myPrefs.getString( key, defValue );
    }

    public static void saveInt( Context context, String key, int value ) {
        try {
            SharedPreferences myPrefs = context.getSharedPreferences( context.getPackageName( ), Context.MODE_PRIVATE );
            SharedPreferences.Editor editor = myPrefs.edit( );
            editor.putInt( key, value );
            editor.apply( );
        } catch ( Exception e ) {
            e.printStackTrace( );
        }
    }

    public static int getInt( Context context, String key, int defValue ) {
        SharedPreferences myPrefs = context.getSharedPreferences( context.getPackageName( ), Context.MODE_PRIVATE );
        return myPrefs.getInt( key, defValue );
    }

    public static void saveLong( Context context, String key, long value ) {
        try {
            SharedPreferences myPrefs = context.getSharedPreferences( context.getPackageName( ), Context.MODE_PRIVATE );
            SharedPreferences.Editor editor = myPrefs.edit( );
            editor.putLong( key, value );
            editor.apply( );
        } catch ( Exception e ) {
            e.printStackTrace( );
        }
    }

    /**
     * Returns 0 when the key is missing.
     */
    public static long getLong( Context context, String key ) {
        SharedPreferences myPrefs = context.getSharedPreferences( context.getPackageName( ), Context.MODE_PRIVATE );
        return myPrefs.getLong( key, 0 );
    }

    /**
     * putBoolean unboxes the Boolean, so a null value throws NullPointerException inside the try;
     * the catch swallows it and nothing is saved.
     */
    public static void saveBoolean( Context context, String key, Boolean value ) {
        try {
            SharedPreferences myPrefs = context.getSharedPreferences( context.getPackageName( ), Context.MODE_PRIVATE );
            SharedPreferences.Editor editor = myPrefs.edit( );
            editor.putBoolean( key, value );
            editor.apply( );
        } catch ( Exception e ) {
            e.printStackTrace( );
        }
    }

    /**
     * The Boolean default is unboxed on the call to getBoolean, so a null default throws
     * NullPointerException on every call, with no catch here.
     */
    public static boolean getBoolean( Context context, String key, Boolean defValue ) {
        SharedPreferences myPrefs = context.getSharedPreferences( context.getPackageName( ), Context.MODE_PRIVATE );
        return myPrefs.getBoolean( key, defValue );
    }

    /**
     * Starts a new progress-ad cycle: both progress counters go to 0 and a new threshold is drawn
     * into progress_ad_count. For interstitial_position above 3, the threshold is randomInt(pos-2,
     * pos), which is 5 to 7 for the default 7. For 3 or less, it is randomInt(1, pos).
     */
    public static void resetProgressAdCounters( Context context ) {
        int interstitial_pos = AppUtils.getInt( context, "interstitial_position", 7 );
        AppUtils.saveInt( context, "progress_ad_counter", 0 );
        AppUtils.saveInt( context, "ad_counter_progress", 0 );
        if ( interstitial_pos > 3 )
            AppUtils.saveInt( context, "progress_ad_count", AppUtils.randomInt( interstitial_pos-2, interstitial_pos ) );
        else
            AppUtils.saveInt( context, "progress_ad_count", AppUtils.randomInt( 1, interstitial_pos ) );
        int progress_ad_count = AppUtils.getInt( context, "progress_ad_count", 0 );
        Log.e( TAG, "canShowAd set after progress_ad_count:" + progress_ad_count );
    }

    /**
     * Advances both progress counters by one. canShowProgressAd reads them but never increments
     * them, so this call must come first for each counted step.
     */
    public static void incrementProgressAdCounters( Context context ) {
        int progress_ad_counter = AppUtils.getInt( context, "progress_ad_counter", 0 );
        AppUtils.saveInt( context, "progress_ad_counter", ( progress_ad_counter + 1 ) );
        int ad_counter = AppUtils.getInt( context, "ad_counter_progress", 0 );
        AppUtils.saveInt( context, "ad_counter_progress", ( ad_counter + 1 ) );

        Log.e( TAG, "PROGRESS_AD_COUNTER *** " + AppUtils.getInt( context, "progress_ad_counter", 0 ) );
        Log.e( TAG, "AD_COUNTER_PROGRESS *** " + AppUtils.getInt( context, "ad_counter_progress", 0 ) );
    }

    /**
     * Checks three cases in order. First, ad_counter_progress equal to interstitial_position
     * returns true, resets progress_ad_counter and draws a new threshold, but leaves
     * ad_counter_progress unchanged. Second, progress_ad_counter at or past the position resets
     * it, draws a new threshold and returns false. Third, ad_counter_progress reaching the
     * threshold returns true and sets the threshold to position+1. Any error gives false.
     */
    public static boolean canShowProgressAd( Context context ) {
        try {
            int progress_ad_count = AppUtils.getInt( context, "progress_ad_counter", 0 );
            int interstitial_pos = AppUtils.getInt( context, "interstitial_position", 7 );
            int ad_counter_progress = AppUtils.getInt( context, "ad_counter_progress", 0 );
            // The threshold falls back to interstitial_position when resetProgressAdCounters has
            // never stored one.
            int ad_count = AppUtils.getInt( context, "progress_ad_count", interstitial_pos );

            Log.e( TAG, "#### canShowAd progress_ad_counter:" + progress_ad_count );
            Log.e( TAG, "#### canShowAd interstitial_position:" + interstitial_pos );
            Log.e( TAG, "#### canShowAd ad_counter_progress:" + ad_counter_progress );
            Log.e( TAG, "#### canShowAd progress_ad_count:" + ad_count );

            // Trace with position 7, threshold 5, and both counters advanced together from 0. At 5
            // the third case fires: true, and the threshold becomes 8. At 6 nothing matches:
            // false. At 7 the first case fires: true, progress_ad_counter returns to 0 and
            // ad_counter_progress stays 7.
            if ( ad_counter_progress == interstitial_pos ) {
                AppUtils.saveInt( context, "progress_ad_counter", 0 );
                if ( interstitial_pos > 3 )
                    AppUtils.saveInt( context, "progress_ad_count", AppUtils.randomInt( interstitial_pos-2, interstitial_pos ) );
                else
                    AppUtils.saveInt( context, "progress_ad_count", AppUtils.randomInt( 1, interstitial_pos ) );
                int progress_ad_count_afterupdate = AppUtils.getInt( context, "progress_ad_count", 0 );
                Log.e( TAG, "canShowAd set after progress_ad_count:" + progress_ad_count_afterupdate );

                return true;
            }
            if ( progress_ad_count >= interstitial_pos ) {
                AppUtils.saveInt( context, "progress_ad_counter", 0 );

                if ( interstitial_pos > 3 )
                    AppUtils.saveInt( context, "progress_ad_count", AppUtils.randomInt( interstitial_pos-2, interstitial_pos ) );
                else
                    AppUtils.saveInt( context, "progress_ad_count", AppUtils.randomInt( 1, interstitial_pos ) );
                int progress_ad_count_afterupdate = AppUtils.getInt( context, "progress_ad_count", 0 );
                Log.e( TAG, "canShowAd set without progress_ad_count:" + progress_ad_count_afterupdate );

                return false;
            }
            ad_counter_progress = AppUtils.getInt( context, "ad_counter_progress", 0 );
            Log.e( TAG, "canShowAd check ad_counter_progress:" + ad_counter_progress );
            if ( ad_counter_progress >= ad_count ) {
                // A threshold of position+1 is above the value where the first case already fires,
                // so the third case does not repeat before the position is reached.
                AppUtils.saveInt( context, "progress_ad_count", interstitial_pos + 1 );
                int progress_ad_count_afterupdate = AppUtils.getInt( context, "progress_ad_count", 0 );
                Log.e( TAG, "canShowAd set rotate progress_ad_count:" + progress_ad_count_afterupdate );

                return true;
            }
        } catch ( Exception ex ) {
            ex.printStackTrace( );
        }
        return false;
    }

    /**
     * Advances rotate_ad_counter and ad_counter_rotate together by one. canShowRotateAd only reads
     * and resets them.
     */
    public static void incrementRotateAdCounters( Context context ) {
        int rotate_ad_counter = AppUtils.getInt( context, "rotate_ad_counter", 0 );
        AppUtils.saveInt( context, "rotate_ad_counter", ( rotate_ad_counter + 1 ) );

        int ad_counter = AppUtils.getInt( context, "ad_counter_rotate", 0 );
        AppUtils.saveInt( context, "ad_counter_rotate", ( ad_counter + 1 ) );
    }

    /**
     * Uses the same three-case scheme as canShowProgressAd, with rotate_position in place of
     * interstitial_position. The difference is that the first two cases reset both rotate
     * counters, and the third also resets ad_counter_rotate to 0.
     */
    public static boolean canShowRotateAd( Context context ) {
        try {
            int rotate_ad_counter = AppUtils.getInt( context, "rotate_ad_counter", 0 );
            int rotate_position = AppUtils.getInt( context, "rotate_position", 7 );
            int ad_counter = AppUtils.getInt( context, "ad_counter_rotate", 0 );
            int rotate_ad_count = AppUtils.getInt( context, "rotate_ad_count", rotate_position );

            Log.e( TAG, "canShowRotateAd #######################################" );

            Log.e( TAG, "canShowRotateAd rotate_ad_counter:" + rotate_ad_counter );
            Log.e( TAG, "canShowRotateAd rotate_position:" + rotate_position );
            Log.e( TAG, "canShowRotateAd ad_counter:" + ad_counter );
            Log.e( TAG, "canShowRotateAd rotate_ad_count:" + rotate_ad_count );

            // Trace with position 7, no stored threshold (so it starts at 7), and counters
            // advanced together from 0. At 7 the first case fires: both reset, a threshold such as
            // 5 is drawn, true. Five more steps: the third case zeroes ad_counter, sets the
            // threshold to 8 and returns true. Two more steps: rotate_ad_counter reaches 7 and the
            // second case returns false.
            if ( ad_counter == rotate_position ) {
                AppUtils.saveInt( context, "rotate_ad_counter", 0 );
                AppUtils.saveInt( context, "ad_counter_rotate", 0 );

                if ( rotate_position > 3 )
                    AppUtils.saveInt( context, "rotate_ad_count", AppUtils.randomInt( rotate_position-2, rotate_position ) );
                else
                    AppUtils.saveInt( context, "rotate_ad_count", AppUtils.randomInt( 1, rotate_position ) );
                int rotate_ad_count_afterupdate = AppUtils.getInt( context, "rotate_ad_count", 0 );
                Log.e( TAG, "canShowRotateAd set after rotate_ad_count:" + rotate_ad_count_afterupdate );

                return true;
            }
            if ( rotate_ad_counter >= rotate_position ) {
                AppUtils.saveInt( context, "rotate_ad_counter", 0 );
                AppUtils.saveInt( context, "ad_counter_rotate", 0 );

                if ( rotate_position > 3 )
                    AppUtils.saveInt( context, "rotate_ad_count", AppUtils.randomInt( rotate_position-2, rotate_position ) );
                else
                    AppUtils.saveInt( context, "rotate_ad_count", AppUtils.randomInt( 1, rotate_position ) );
                int rotate_ad_count_afterupdate = AppUtils.getInt( context, "rotate_ad_count", 0 );
                Log.e( TAG, "canShowRotateAd set without rotate_ad_count:" + rotate_ad_count_afterupdate );

                return false;
            }
            ad_counter = AppUtils.getInt( context, "ad_counter_rotate", 0 );
            Log.e( TAG, "canShowRotateAd check ad_counter:" + ad_counter );
            if ( ad_counter >= rotate_ad_count ) {
                AppUtils.saveInt( context, "ad_counter_rotate", 0 );
                // position+1 is above the value where the first case fires, so the third case
                // cannot fire again until a new threshold is drawn.
                AppUtils.saveInt( context, "rotate_ad_count", rotate_position + 1 );
                int rotate_ad_count_afterupdate = AppUtils.getInt( context, "rotate_ad_count", 0 );
                Log.e( TAG, "canShowRotateAd set rotate rotate_ad_count:" + rotate_ad_count_afterupdate );

                return true;
            }
        } catch ( Exception ex ) {
            ex.printStackTrace( );
        }
        return false;
    }

    /**
     * Hands the deleted file to MyApplication.refreshdeleteGallery. If the application object is
     * not a MyApplication, the cast throws and the catch only prints it.
     */
    public static void refreshGalleryAfterDelete( Context context, File file ) {
        try {
            MyApplication application = ( MyApplication ) context.getApplicationContext( );
            application.refreshdeleteGallery( file );
        } catch ( Exception e ) {
            e.printStackTrace( );
        }
    }

    /**
     * Same pattern for a newly written file; saveBitmap calls it after each successful save.
     */
    public static void refreshGallery( Context context, File file ) {
        try {
            MyApplication application = ( MyApplication ) context.getApplicationContext( );
            application.refreshGallery( file );
        } catch ( Exception e ) {
            e.printStackTrace( );
        }
    }

    /**
     * Deletes the file if present, then always notifies the gallery, whether or not the file
     * existed or the delete succeeded.
     */
    public static void removeFromDownloads( Context context, File file ) {
        try {
            if ( file.exists( ) ) {
                Log.e( "removeFromDownload", "exists" );
                boolean isDelete = file.delete( );

                if ( isDelete ) {
                    Log.e( "removeFromDownload", " deleted from download folder" );
                }
            } else {
                Log.e( "removeFromDownload", " file not exist to delete from download folder" );
            }
            AppUtils.refreshGalleryAfterDelete( context, file );
        } catch ( Exception e ) {
            e.printStackTrace( );
        }
    }

    /**
     * Increments Common_Counter, then broadcasts the new value as the int extra some_msg on the
     * SETCOMMONPREF action. If the broadcast fails, the counter has already been incremented.
     */
    public static void incrementCommonCounter( Activity activity ) {
        int common_counter = AppUtils.getInt( activity, "Common_Counter", 0 );
        AppUtils.saveInt( activity, "Common_Counter", common_counter + 1 );
        try {
            Intent statusIntent = new Intent( "android.intent.action.SETCOMMONPREF" );
            activity.sendBroadcast( statusIntent.putExtra( "some_msg", AppUtils.getInt( activity, "Common_Counter", 0 ) ) );
        } catch ( Exception e ) {
            e.printStackTrace( );
        }
    }

    /**
     * Counts generated notifications under notification_generate_count, starting from 0.
     */
    public static void incrementNotificationCount( Context context ) {
        int notification_counter = AppUtils.getInt( context, "notification_generate_count", 0 );
        AppUtils.saveInt( context, "notification_generate_count", ( notification_counter + 1 ) );
    }

    // Creates a new timestamp-named .jpg file in the app folder
    public static File createPhotoFile( ) {
        // Returns a File named <current epoch millis>.jpg in the app folder. Only the path is
        // built; the file is not created, and two calls within the same millisecond get the same
        // name. When external storage is not mounted it uses the system root directory instead.
        // Returns null when the folder is missing and cannot be made, or when anything throws.
        File photoFile = null;
        try {
            File storageDir;
            if ( AppUtils.isSdCardMounted( ) )
                storageDir = new File( Environment.getExternalStorageDirectory( ), "Face Sticker Photo Editor" );
            else
                storageDir = new File( Environment.getRootDirectory( ), "Face Sticker Photo Editor" );
            if ( storageDir.exists( ) || storageDir.mkdirs( ) ) {
                photoFile = new File( storageDir.getPath( ) + File.separator + ( new Date( ).getTime( ) ) + ".jpg" );
            }

        } catch ( Exception e ) {
        }
        return photoFile;
    }

    /**
     * API 11 and above gets the Holo light dialog theme without an action bar; older versions get
     * the plain light no-title theme.
     */
    @SuppressWarnings( "deprecation" )
    public static ContextThemeWrapper getDialogTheme( Activity activity ) {
        ContextThemeWrapper dialogWrapperContext = null;
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {
            dialogWrapperContext = new ContextThemeWrapper( activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar );
        } else {
            // Pre-Honeycomb
            dialogWrapperContext = new ContextThemeWrapper( activity, android.R.style.Theme_Light_NoTitleBar );
        }
        return dialogWrapperContext;
    }

    public static void showToast( Activity activity, String message ) {
        // Delegates to MyApplication.showToast. A cast failure or any other error is only printed.
        try {
            ( ( MyApplication ) activity.getApplicationContext( ) ).showToast( activity, message );
        } catch ( Exception ex ) {
            ex.printStackTrace( );
        }
    }

    /**
     * Shows a long toast through a context wrapped in the same themes getDialogTheme picks. Unlike
     * showToast, it does not catch errors.
     */
    @SuppressWarnings( "deprecation" )
    public static void showToastMessage( Context context, String message ) {
        Toast toast;
        toast = Toast.makeText( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                                        ? new ContextThemeWrapper( context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar )
                                        : new ContextThemeWrapper( context, android.R.style.Theme_Light_NoTitleBar ), message, Toast.LENGTH_LONG );
        toast.show( );
    }

    // Saves the bitmap as a PNG in the temp folder and returns its file URI, or null when it can't
    public static String saveTempImage( Context context, Bitmap bitmap, String filename ) {
        String tempImagePath = null;

        if ( hasExternalStoragePermission( context ) ) {
            String filePath = AppConstants.systemFilesPath;
            File imagefile = new File( filePath + "Temp/TempImage/" );
            // If mkdirs fails, opening the stream below throws, and the catch leaves the result
            // null.
            imagefile.mkdirs( );

            filename = "Image_" + filename;
            String fileName = filename + ".png";

            File file = new File( imagefile, fileName );
            if ( file.exists( ) ) {
                file.delete( );
            }
            FileOutputStream out = null;
            try {
                out = new FileOutputStream( file );
                bitmap.compress( Bitmap.CompressFormat.PNG, 100, out );
                out.flush( );
                out.close( );
                // The URI is set only after flush and close succeed, so any earlier failure leaves
                // it null.
                tempImagePath = "file://" + file.getAbsolutePath( );
            } catch ( Exception e ) {
                e.printStackTrace( );
                IoUtils.closeSilently( out );
            }
        } else
            Log.e( TAG, "Storage Permission Denied" );

        return tempImagePath;
    }

    /**
     * Removes the whole Temp folder under AppConstants.systemFilesPath, including the AutoErase
     * crops and the TempImage files written by the methods above.
     */
    public static void clearTempDir( ) {
        File tempdir = new File( AppConstants.systemFilesPath + "Temp/" );
        deleteRecursively( tempdir );
    }

    // Deletes a directory with its contents; returns false for an existing plain file
    private static boolean deleteRecursively( File file ) {
        // A missing path counts as already deleted.
        if ( !file.exists( ) )
            return true;
        if ( file.isDirectory( ) ) {
            String[] files = file.list( );
            if ( files != null ) {
                for ( int i = 0; i < files.length; i++ ) {
                    File child = new File( file, files[i] );
                    if ( child.isDirectory( ) ) {
                        // Stops at the first child that cannot be deleted and returns false. That
                        // child, any later siblings and the folder itself stay in place.
                        if ( !deleteRecursively( child ) )
                            return false;
                    } else {
                        if ( !child.delete( ) ) // Deleting each file inside Temp dir
                            return false;
                    }
                }
            }
            // The folder itself goes last, because File.delete removes a directory only when it is
            // empty.
            boolean deleted = file.delete( );
            Log.d( TAG, "Temp Image Dir Deleted :- " + deleted );
            return deleted;
        }

        return false;
    }


    /**
     * Sets up the ImageLoader singleton with a disk cache in the app folder at the external
     * storage root. It uses the app's internal cache directory instead when storage is not
     * mounted, the write permission is missing or the folder cannot be made. Images decode as
     * RGB_565 and are cached on disk and in a weak memory cache. Unlike initImageLoader, it does
     * not check isInited first.
     */
    public static ImageLoader initImageCache( Context context ) {
        File cacheDir;
        ImageLoader imageLoader = null;
        String theCacheDir = Environment.getExternalStorageDirectory( ).getAbsolutePath( ) + "/" + "Face Sticker Photo Editor";

        try {
            if ( Environment.MEDIA_MOUNTED.equals( Environment.getExternalStorageState( ) ) && hasExternalStoragePermission( context ) ) {
                cacheDir = new File( theCacheDir );
            } else {
                cacheDir = null;
            }
            // Short-circuit order matters here: mkdirs runs only when the folder is missing, and
            // its failure also switches to getCacheDir.
            if ( cacheDir == null || ( !cacheDir.exists( ) && !cacheDir.mkdirs( ) ) ) {
                cacheDir = context.getCacheDir( );
            }
            DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder( );
            optionsBuilder.cacheOnDisk( true );
            optionsBuilder.cacheInMemory( true );
            optionsBuilder.imageScaleType( ImageScaleType.EXACTLY );
            optionsBuilder.resetViewBeforeLoading( false );
            DisplayImageOptions defaultOptions = optionsBuilder.bitmapConfig( Bitmap.Config.RGB_565 ).build( );
            ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder( context );
            configBuilder.defaultDisplayImageOptions( defaultOptions );
            ImageLoaderConfiguration config = configBuilder
                                                .diskCache( new UnlimitedDiskCache( cacheDir ) )
                                                .memoryCache( new WeakMemoryCache( ) )
                                                .build( );
            imageLoader = ImageLoader.getInstance( );
            imageLoader.init( config );
        } catch ( Exception e ) {
            // If the first setup throws, it is retried with the same display options but no
            // explicit disk cache. If that also fails, the error is swallowed and null is
            // returned.
            try {
                DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder( );
                optionsBuilder.cacheOnDisk( true );
                optionsBuilder.imageScaleType( ImageScaleType.EXACTLY );
                optionsBuilder.cacheInMemory( true );
                optionsBuilder.resetViewBeforeLoading( false );
                DisplayImageOptions defaultOptions = optionsBuilder.bitmapConfig( Bitmap.Config.RGB_565 ).build( );
                ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder( context );
                configBuilder.defaultDisplayImageOptions( defaultOptions );
                ImageLoaderConfiguration config = configBuilder
                                                    .memoryCache( new WeakMemoryCache( ) )
                                                    .build( );
                imageLoader = ImageLoader.getInstance( );
                imageLoader.init( config );

            } catch ( Exception exec ) {
            }
        }
        return imageLoader;
    }

    /**
     * Configures the ImageLoader singleton only the first time. Every call returns the instance,
     * and later calls keep the existing configuration.
     */
    public static ImageLoader initImageLoader( Context context ) {
        ImageLoader imageLoader = null;
        try {
            // Create global configuration and initialize ImageLoader
            // with this configuration
            imageLoader = ImageLoader.getInstance( );
            if ( imageLoader != null && !imageLoader.isInited( ) ) {
                // Passing true lets StorageUtils prefer the external app cache directory over
                // internal storage.
                File cacheDir = StorageUtils.getCacheDirectory( context, true );
                Log.e( TAG, "cacheDir:" + cacheDir.getAbsolutePath( ) );
                DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder( );
                optionsBuilder.cacheOnDisk( true );
                optionsBuilder.cacheInMemory( true );
                optionsBuilder.considerExifParams( true );
                optionsBuilder.imageScaleType( ImageScaleType.EXACTLY );
                optionsBuilder.resetViewBeforeLoading( true );
                // Unlike initImageCache, these defaults decode as ARGB_8888, apply EXIF
                // orientation and reset the view before loading. The LIFO order set below loads
                // the most recently requested images first.
                DisplayImageOptions defaultOptions = optionsBuilder.bitmapConfig( Bitmap.Config.ARGB_8888 ).build( );

                ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder( context ).writeDebugLogs( );
                // Keeps only one decoded size per image URI in the memory cache, dropping the
                // other sizes of the same image.
                configBuilder.denyCacheImageMultipleSizesInMemory( );
                configBuilder = configBuilder.diskCache( new UnlimitedDiskCache( cacheDir ) );
                configBuilder.defaultDisplayImageOptions( defaultOptions );
                QueueProcessingType processingType = QueueProcessingType.LIFO;
                // tasksProcessingOrder warns by itself when a task executor was set as well.
                configBuilder.tasksProcessingOrder( processingType );
                ImageLoaderConfiguration config = configBuilder
                                                    .memoryCache( new WeakMemoryCache( ) )
                                                    .build( );
                imageLoader = ImageLoader.getInstance( );
                imageLoader.init( config );
            }
        } catch ( Exception e ) {
            e.printStackTrace( );
        }
        return imageLoader;
    }

    /**
     * Title-cases the first character of the string and each character after a space separator,
     * leaving every other character unchanged. For example, "hello  wORLD" gives "Hello  WORLD".
     * isSpaceChar does not treat a tab or a newline as a space, so a word after one of them is not
     * changed.
     */
    public static String toTitleCase( String str ) {
        StringBuilder sb = new StringBuilder( );
        boolean isSpace = true;
        for ( char c : str.toCharArray( ) ) {
            if ( Character.isSpaceChar( c ) ) {
                isSpace = true;
            } else if ( isSpace ) {
                c = Character.toTitleCase( c );
                isSpace = false;
            }
            sb.append( c );
        }

        return sb.toString( );
    }
}
