package app.analytics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Process-wide singleton around FirebaseAnalytics.
 */
public class AnalyticsHelper {
   public static FirebaseAnalytics firebaseAnalytics;
   public static AnalyticsHelper instance;
   public Context context;

   /**
    * getInstance must have run first; otherwise this throws NullPointerException.
    */
   public void logEvent(String key, String value) {
      AnalyticsHelper helper = instance;
      if (helper == null) {
         throw null;
      }
      // Creating the client is tried again on every call while it is still null.
      if (firebaseAnalytics == null) {
         try {
            firebaseAnalytics = FirebaseAnalytics.getInstance(helper.context);
         } catch (Exception ise) {
         }
      }

      FirebaseAnalytics analytics = firebaseAnalytics;
      Bundle bundle = new Bundle();

      // The parameter value is cut to at most 100 characters
      if(!TextUtils.isEmpty(value)){
         if(value.length()>100) {
            value = value.substring(0, 100);
         }
      }

      // A null or empty value is stored as is.
      bundle.putString("action", value);

      // The event name has to start with a letter, be at most 40 characters long
      // and contain only letters, digits and '_'
      if(!TextUtils.isEmpty(key)){
         // For example "1_CLICK" becomes "K1_CLICK".
         if(!Character.isLetter(key.charAt(0))){
            key = "K" + key;
         }
         if(key.length()>40){
            key = key.substring(0,40);
         }

         for(int i=0;i<key.length();i++){
            char c = key.charAt(i);
            if(!Character.isLetterOrDigit(c)){
               if(c !='_'){
                  // replace changes every copy of that character, so "A-B-C" becomes "A_B_C" at
                  // the first hit.
                  key = key.replace(key.charAt(i), '_');
               }
            }
         }
      }

      // With no client (its creation failed) the event is dropped.
      if (analytics != null) {
         analytics.logEvent(key, bundle);
      }
   }

   public AnalyticsHelper(Context context) {
      this.context = context;
   }

   /**
    * Only the first caller's context is kept; later contexts are ignored.
    */
   public static AnalyticsHelper getInstance(Context context) {
      if(instance == null) {
         instance = new AnalyticsHelper(context);
      }

      return instance;
   }
}
