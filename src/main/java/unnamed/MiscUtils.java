/*
 * Groups independent static helpers: cached Glide RequestOptions, reads and writes of the default
 * SharedPreferences, view animation, status bar and keyboard tweaks, and Firebase component
 * builders and FCM analytics logging. It also has string, JSON and file utilities. The only shared
 * mutable state is the two cached RequestOptions fields; preference keys link pairs such as
 * isOffTimerEnabled and setOffTimerEnabled. Most preference helpers treat a null context as a
 * no-op or a default, but the shuffle and repeat mode readers do not check for it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;

import com.bumptech.glide.request.RequestOptions;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import kotlin.KotlinVersion;

import org.json.JSONArray;
import org.json.JSONObject;

import util.StringUtils;

public class MiscUtils {
    /**
     * Built on the first call and reused afterwards, so the resId of that first call wins for
     * every later caller; lock() makes Glide reject changes, so callers must clone before
     * customizing.
     */
    public static RequestOptions cachedOptions;
    public static RequestOptions cachedDefaultOptions;

    /**
     * Fixed 200 by 200 center-crop; resId serves as placeholder, error and fallback image.
     */
    public static RequestOptions getSizedOptions(int resId) {
        if (cachedOptions == null) {
            cachedOptions = new RequestOptions().override(200, 200).centerCrop()
                .placeholder(resId).error(resId).fallback(resId).dontAnimate().lock();
        }
        return cachedOptions;
    }

    public static RequestOptions getDefaultOptions(int resId) {
        if (cachedDefaultOptions == null) {
            cachedDefaultOptions = new RequestOptions().centerCrop().placeholder(resId).error(resId).fallback(resId).dontAnimate()
                .lock();
                     }
         return cachedDefaultOptions;
    }

    /**
     * Returns false for a null context or when the key was never written.
     */
    public static boolean isOffTimerEnabled(Context context) {
               if (context == null) {
                      return false;
         } else {
                return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("enable_off_timer",
                                                  false);      }
       }

     /**
      * commit() writes synchronously and reports success; a null context gives false without
      * writing.
      */
     public static boolean setPriorityIndex(Context context, int value) {
                           return context != null
            && PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("prioty_index",
                                     value).commit();
     }

     /**
      * apply() writes asynchronously and reports nothing; a null context is ignored.
      */
     public static void setOffTimerEnabled(Context context, boolean isEnabled) {
                   if (context != null) {
             PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("enable_off_timer",
                 isEnabled).apply();
             
          }
     }

    public static void startRotation(View view, Interpolator interpolator, float initialAngle) {
        RotateAnimation anim = new RotateAnimation(initialAngle, initialAngle+ 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        anim.setInterpolator(interpolator);
        // One full turn per 36000 ms, around the view's center, so a linear interpolator gives 10
        // degrees per second, repeated without end.
        anim.setDuration(36000L);
        anim.setRepeatCount(Animation.INFINITE);
        view.startAnimation(anim);
     }

    public static void putLongPref(Context context, String key, long value) {
        if (context != null) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putLong(key, value).apply();
            }
         }

      // Returns true when the activity is null, finishing or destroyed.
      public static boolean isActivityGone(Activity activity) {
        boolean result = false;
        boolean destroyed = false;
        // If isDestroyed throws, the Throwable is swallowed and destroyed stays false, so the
        // activity counts as alive.
        if (activity != null && !activity.isFinishing()) {
         try {
            destroyed = activity.isDestroyed();
                } catch (Throwable t) {}
            if (!destroyed) {
                   return result;
                   }
           }

            return true;
            }

     public static String getYoutubeThumbnailUrl(String videoId) {
            return MathUtils.concat(ServerConfig.thumbUrl, "/vi/", videoId,
             "/mqdefault.jpg");
       }

       public static void setLightStatusBar(Activity activity) {
            // The light status bar flag exists from API 23; older devices are left unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                  Window win = activity.getWindow();
            if (win != null) {
                try {
                      // ORs the flag into the current bits so other visibility flags survive; any
                      // error is swallowed.
                      int flag = win.getDecorView().getSystemUiVisibility();
                        flag |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                        win.getDecorView().setSystemUiVisibility(flag);
                         win.setStatusBarColor(Color.WHITE);
                     } catch (Throwable t) {}
                      }
                 }
          }

         /**
          * Intents with the direct-boot receive action always give false; otherwise the result is
          * true only if the extra "google.c.a.e" is the string "1".
          */
         public static boolean isFcmEventIntent(Intent intent) {
                            if (intent != null && !"com.google.firebase.messaging.RECEIVE_DIRECT_BOOT"
                      .equals(intent.getAction())) {
                       Bundle extras = intent.getExtras();
             if (extras != null) {
                                                return "1".equals(extras.getString("google.c.a.e"));
                          }
                      }

                 return false;
          }

     public static int getShuffleModeIndex(Context context) {
        return PlayModeHelper.shuffleModeValueOf(
             PreferenceManager.getDefaultSharedPreferences(context).getString("pb_shuffle_mode",
                       "OFF"));
          }

        /**
         * Synchronized on the class so two writers cannot interleave; the file is overwritten, and
         * any failure is printed instead of thrown, with the stream closed in finally.
         */
        public static synchronized void writeTilesJson(Context context, String json) {
            FileOutputStream fos = null;

             try {
                 File file = context.getCacheDir();
                        if (!file.exists()) {
                    file.mkdir();
                       }

                       file = new File(context.getCacheDir() + "/tiles.json");
               fos = new FileOutputStream(file);
             fos.write(json.getBytes("utf-8"));
               fos.flush();
             } catch (Exception ex) {
                          ex.printStackTrace();
                  } finally {
                  StringUtils.closeQuietly(fos);
                  }
          }
           

     /**
      * Throws an IllegalArgumentException with no message when the condition is false.
      */
     public static void checkArgument(boolean o) {
               if (!o) {
                   throw new IllegalArgumentException();
          }
       }

       /**
        * Builds a Firebase set component that adds one fixed LibraryVersion, wrapped in
        * ConstantFactory, to the set of LibraryVersion values.
        */
       public static Component<?> createVersionComponent(String libraryName, String version) {
        Component.Builder builder = Component.intoSetBuilder(LibraryVersion.class);
          builder.factory(new ConstantFactory(new AutoValue_LibraryVersion(libraryName, version)));
       return builder.build();

         }

             /**
              * The component requires Context from the container; the name and the extractor go to
              * VersionFactory.
              */
             public static Component<?> createContextComponent(String name, LibraryVersionComponent.VersionExtractor<Context> versionExtractor) {
          Component.Builder builder = Component.intoSetBuilder(LibraryVersion.class);
           builder.add(Dependency.required(Context.class));
                 builder.factory(new VersionFactory(name, versionExtractor));
             return builder.build();
              }

        /**
         * Returns null when the Kotlin runtime classes are absent.
         */
        public static String getKotlinVersion() {
                     try {
                 return KotlinVersion.CURRENT.toString();
                  } catch (NoClassDefFoundError e) {
                       return null;
                    }
          }

          /**
           * Only senders starting with "/topics/" count: "/topics/news" is returned as is, "12345"
           * gives null; data must not be null.
           */
          public static String getTopicFromBundle(Bundle data) {
               String from = data.getString("from");
      return from != null && from.startsWith("/topics/") ? from : null;
             }

                 /**
                  * Copies selected FCM message extras into short analytics parameter names and
                  * logs them under origin "fcm"; it returns early with an error log if the default
                  * FirebaseApp is not initialized.
                  */
                 public static void logFcmEvent(String event, Bundle data) {
                    try {
                        FirebaseApp
            .getInstance();
             } catch (IllegalStateException e) {
             Log.e("FirebaseMessaging", "Default FirebaseApp has not been initialized. Skip logging event to GA.");
                return;
                 }

                  // An empty bundle makes every lookup below return null, so only the compose type
                  // can be added.
                  if (data == null) {
                      data = new Bundle();
                     }

                    Bundle gaData = new Bundle();
                String messageId = data.getString("google.c.a.c_id");
                if (messageId != null) {
                      gaData.putString("_nmid", messageId);
                     }

                    String messageName = data.getString("google.c.a.c_l");
                     if (messageName != null) {
                 gaData.putString("_nmn", messageName);
                 }

                 // Label and channel are skipped when empty as well as when null; the id and name
                 // are skipped only when null.
                 String label = data.getString("google.c.a.m_l");
              if (!TextUtils.isEmpty(label)) {
                      gaData.putString("label", label);
              }

                  String messageChannel = data.getString("google.c.a.m_c");
                      if (!TextUtils.isEmpty(messageChannel)) {
                    gaData.putString("message_channel", messageChannel);
               }

                    String topic = getTopicFromBundle(data);
                     if (topic != null) {
                  gaData.putString("_nt", topic);
                 }

               // Times must parse as int; a value such as "abc" logs a warning and the parameter
               // is left out.
               String message_time = data.getString("google.c.a.ts");
            if (message_time != null) {
                  try {
                     gaData.putInt("_nmt", Integer.parseInt(message_time));
        } catch (NumberFormatException e) {
                         Log.w("FirebaseMessaging", "Error while parsing timestamp in GCM event", e);
            }
                     }

               String message_device_time = null;
                    if (data.containsKey("google.c.a.udt")) {
                             message_device_time = data.getString("google.c.a.udt");
            }

                    if (message_device_time != null) {
                     try {
            gaData.putInt("_ndt", Integer.parseInt(message_device_time));
                       } catch (NumberFormatException e) {
                     Log.w("FirebaseMessaging", "Error while parsing use_device_time in GCM event", e);
                }
                      }

                          String compose_data = NotificationParams.isNotification(data) ? "display" : "data";
                     // The compose type is added only for the "_nr" and "_nf" events.
                     if ("_nr".equals(event) || "_nf".equals(event)) {
                     gaData.putString("_nmc", compose_data);
               }

       // The payload is printed only when debug logging is enabled for this tag.
       if(Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                  Log.d("FirebaseMessaging", "Logging to scion event=" + event + " scionPayload=" + gaData);
            }

        FirebaseApp  app = FirebaseApp.getInstance();
                    // Without the analytics library the event is dropped with a warning.
                    AnalyticsConnector analytics = app.get(AnalyticsConnector.class);
              if (analytics != null) {
          analytics.logEvent("fcm", event, gaData);
          } else {
         Log.w("FirebaseMessaging", "Unable to log event: analytics library is missing");
           }

         }

     /**
      * Reads the whole stream as UTF-8 in chunks of bufferSize chars; any exception is swallowed
      * and the text read so far is returned, and both reader and stream are closed.
      */
     public static String readStreamToString(InputStream is, int bufferSize) {
          char[] buffer = new char[bufferSize];
           StringBuilder out = new StringBuilder();
            InputStreamReader in = null;
           try {
               in = new InputStreamReader(is, "UTF-8");

                    int charsRead;
                             while(true) {
                   charsRead = in.read(buffer);
                       if (charsRead == -1) {
                          break;
                         }

                   out.append(buffer, 0, charsRead);
                   }
           } catch (Exception ex) {
              } finally {
                  StringUtils.closeQuietly(in);
              StringUtils.closeQuietly(is);
                 }

                 return out.toString();
         }

                /**
                 * Does nothing if no view has focus; any exception is swallowed.
                 */
                public static void showKeyboard(Activity activity) {
                    try {
                  View focused = activity.getCurrentFocus();
                  InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                 if (imm != null && focused != null) {
               imm.showSoftInput(focused, InputMethodManager.SHOW_IMPLICIT);
                  }
                     } catch (Exception e) {
              }
                  
                 }

                        /**
                         * Sums numbers tagged by the letter after them, as hours for H, minutes
                         * for M and seconds otherwise, and returns milliseconds; "PT1H2M3S" gives
                         * 3600 + 120 + 3 = 3723 seconds, so 3723000. Every digit run must be
                         * followed by a character, since data[offset + 1] is read.
                         */
                        public static int parseDurationToMillis(char[] data) {
              int result = 0;

                 int offset;
          for(offset = 0; offset < data.length; ++offset) {
           int number = 0;
             if (Character.isDigit(data[offset])) {
                  String numberString = "" + data[offset];

               // Leaves offset on the last digit, so the outer loop's increment lands on the unit
               // letter, which is then skipped as a non-digit.
               while(Character.isDigit(data[offset + 1])) {
                  numberString = numberString + data[offset + 1];
                      ++offset;
                  }

                number = Integer.valueOf(numberString);
                      if (data[offset + 1] == 'H') {
            result += number * 60 * 60;
                   } else if (data[offset + 1] == 'M') {
              result += number * 60;
                       } else {
               result += number;
                }
                }
             }

            return result * 1000;
           }

              public static int getRepeatModeIndex(Context context) {
                  return PlayModeHelper.repeatModeValueOf(
          PreferenceManager.getDefaultSharedPreferences(context).getString("pb_repeat_mode", "NONE"));
     }

      /**
       * Returns 0 for a null context or when no timer is stored.
       */
      public static long getOffTimer(Context context) {
          return context == null ? 0L : PreferenceManager.getDefaultSharedPreferences(context).getLong("off_timer", 0L);
              }

               /**
                * A zero delay still queues the runnable, so even on the main thread it runs later
                * rather than inline.
                */
               public static void postToMainThread(Runnable r) {
                new Handler(Looper.getMainLooper()).postDelayed(r, 0L);
              }

               /**
                * Returns "[]" for an empty list; null items are skipped, and an item whose put
                * fails is dropped while the rest are kept.
                */
               public static String serializeItemsToJson(ArrayList<PlaylistItem> items) {
            JSONArray arrays = new JSONArray();
              if (!items.isEmpty()) {
               Iterator<PlaylistItem> iterator = items.iterator();

                 while(true) {
                 while(true) {
                       PlaylistItem item;
                   do {
               if (!iterator.hasNext()) {
                            return arrays.toString();
                         }

                      // The do-while skips null entries; the surrounding loops return from inside
                      // once the iterator is exhausted.
                      item = iterator.next();
                      } while(item == null);

                        try {
               JSONObject object = new JSONObject();
                 object.put("id", item.id);
                        object.put("title", item.title);
                         object.put("url", item.url);
                         arrays.put(object);
                     } catch (Exception ex) {
                      }
                   }
               }
                }

                         return arrays.toString();
               }
}
