/*
 * Forwards user identity, attributes, events and purchases to the Appboy SDK, but only when
 * AppSettings' country code is KR. The member, easy-member and non-member setups each switch the
 * Appboy user, then set the "Member Type" and "Operator" attributes and the country. The member
 * and easy-member setups also register the push id and start syncPushAdFlag, which asks the store
 * server for the push-ad consent, saves it in AppSettings and mirrors it into Appboy through
 * setPushOptIn. Outside Korea, setMemberUser disables the SDK; every other method simply returns.
 */
package com.lge.lgworld.lib.util;

import android.content.Context;

import com.appboy.Appboy;
import com.appboy.enums.Gender;
import com.appboy.enums.Month;
import com.appboy.enums.NotificationSubscriptionType;
import com.appboy.models.outgoing.AppboyProperties;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.framework.RequestQueue;
import com.lge.lgworld.framework.ResultCallback;
import com.lge.lgworld.framework.UserDetails;
import com.lge.lgworld.fc.api.RequestWrapper;
import com.lge.lgworld.fc.api.StoreApi;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.fc.data.json.EventInfo;
import com.lge.lgworld.fc.download.RequestParams;

import java.math.BigDecimal;
import java.util.Date;

public class AppboyHelper
{
    /**
     * Matching is exact and case-sensitive: "M" and "F" map to a gender, while anything else,
     * including "m" or null, gives null, which callers pass on unchanged.
     */
    static Gender toGender(String gender)
    {
        if( gender == null )
            return null;

        if( "M".equals( gender ) )
            return Gender.MALE;
        else if( "F".equals( gender ) )
            return Gender.FEMALE;

        return null;
    }

    /**
     * Month.getMonth takes a zero-based index, so a calendar month of 1..12 becomes 0..11; for
     * example 3 becomes getMonth(2). Values outside 1..12 give null.
     */
    static Month toMonth(int month)
    {
        if( month < 1 || month > 12 )
            return null;

        return Month.getMonth( month - 1 );
    }

    /**
     * Does nothing for a null context or outside Korea; the Appboy user id is the easy-member id
     * stored in AppSettings.
     */
    public static void setEasyMemberUser(Context context)
    {
        if( context == null )
            return;

        if( !isKorea() )
            return;

        registerPush( context );

        String userId = AppSettings.getInstance().getEasyMemberId();

        Appboy.getInstance( context ).changeUser( userId );

        String operator = DeviceInfo.getTargetOperator();
        String country = AppSettings.getInstance().getCountryCode();

        // Passing true unsets each attribute before setting it, so an earlier value is replaced.
        setUserAttribute( context, "Member Type", "Easy Member", true );
        setUserAttribute( context, "Operator", operator, true );
        Appboy.getInstance( context ).getCurrentUser().setCountry( country );
        // The sync is asynchronous, so the push opt-in is applied later, when the server answers.
        syncPushAdFlag( context );
    }

    /**
     * userDetails is dereferenced only in the Korea branch, where it must be non-null; elsewhere
     * the whole SDK is disabled.
     */
    public static void setMemberUser(Context context, UserDetails userDetails)
    {
        if( context == null )
            return;

        String operator = DeviceInfo.getTargetOperator();
        String country = AppSettings.getInstance().getCountryCode();

        if( isKorea() )
        {
            registerPush( context );

            Appboy.getInstance( context ).changeUser( userDetails.getId() );

            setUserAttribute( context, "Member Type", "Member", true );
            setUserAttribute( context, "Operator", operator, true );
            Appboy.getInstance( context ).getCurrentUser().setCountry( country );

            // Gender and birth date share one try block: a null or unparsable date is printed and
            // skipped, while the attributes set above and the push sync below still take effect.
            try
            {
                String gender = userDetails.getGender(); // "M", "F"
                Gender nGender = toGender( gender );

                Appboy.getInstance( context ).getCurrentUser().setGender( nGender );

                String dob = userDetails.getDateOfBirth(); // "yyyy-MM-dd"

                // For example, "1990-03-15" splits into three parts and gives year 1990,
                // toMonth(3) and day 15; a value that does not split into exactly three parts
                // leaves the birth date unset.
                String[] arrDob = dob.split( "-" );
                if( arrDob != null && arrDob.length == 3 )
                {
                    Month nMonth = toMonth( Integer.parseInt( arrDob[1] ) );
                    Appboy.getInstance( context ).getCurrentUser().setDateOfBirth( Integer.parseInt( arrDob[0] ), nMonth, Integer.parseInt( arrDob[2] ) );
                }
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }

            syncPushAdFlag( context );
        }
        else
        {
            Appboy.disableSdk( context );
        }

    }

    public static void logEvent(Context context, String eventName, AppboyProperties properties)
    {
        if( context == null )
            return;

        if( !isKorea() )
            return;

        // A null properties argument selects the overload without properties rather than passing
        // null through.
        if( properties == null )
            Appboy.getInstance( context ).logCustomEvent( eventName );
        else
            Appboy.getInstance( context ).logCustomEvent( eventName, properties );
    }

    /**
     * The expiration date is sent as a Date property, and "App Id" is added only when appId is
     * non-empty; the event is logged through logEvent.
     */
    public static void logCouponDownload(Context context, String couponType, String couponName, String appId, Date expirationDate)
    {
        if( context == null )
            return;

        if( !isKorea() )
            return;

        AppboyProperties properties = new AppboyProperties();
        properties.addProperty( "Coupon Type", couponType );
        properties.addProperty( "Coupon Name", couponName );
        properties.addProperty( "Expiration Date", expirationDate );
        if( !TextUtil.isEmpty( appId ) )
            properties.addProperty( "App Id", appId );
        logEvent( context, "쿠폰 다운로드", properties );
    }

    public static void logPurchase(Context context, String productId, String currencyCode, BigDecimal price, int quantity, AppboyProperties properties)
    {
        if( context == null )
            return;

        if( !isKorea() )
            return;

        // A null properties argument selects the four-argument logPurchase.
        if( properties != null )
            Appboy.getInstance( context ).logPurchase( productId, currencyCode, price, quantity, properties );
        else
            Appboy.getInstance( context ).logPurchase( productId, currencyCode, price, quantity );
    }

    public static void setUserAttribute(Context context, String attrName, String value, boolean replaceExisting)
    {
        if( context == null )
            return;

        if( !isKorea() )
            return;

        // Unsetting first means the new value replaces any stored one instead of being merged with
        // it.
        if( replaceExisting )
            Appboy.getInstance( context ).getCurrentUser().unsetCustomUserAttribute( attrName );

        Appboy.getInstance( context ).getCurrentUser().setCustomUserAttribute( attrName, value );
    }

    public static void setPushOptIn(Context context, boolean optIn)
    {
        if( context == null )
            return;

        if( !isKorea() )
            return;

        // false maps to UNSUBSCRIBED.
        Appboy.getInstance( context ).getCurrentUser()
                .setPushNotificationSubscriptionType( optIn ? NotificationSubscriptionType.OPTED_IN : NotificationSubscriptionType.UNSUBSCRIBED );
    }

    /**
     * The comparison ignores case, so "kr" also counts; a null country code gives false.
     */
    public static boolean isKorea()
    {
        String sCountry = AppSettings.getInstance().getCountryCode();
        if( "KR".equalsIgnoreCase( sCountry ) )
            return true;
        return false;
    }

    public static void setNonMemberUser(Context context)
    {
        if( context == null )
            return;

        if( !isKorea() )
            return;

        // All non-members share the fixed id "NotMember", and their push subscription is set to
        // UNSUBSCRIBED without any push registration or server sync.
        Appboy.getInstance( context ).changeUser( "NotMember" );

        String operator = DeviceInfo.getTargetOperator();
        String country = AppSettings.getInstance().getCountryCode();

        setUserAttribute( context, "Member Type", "Not Member", true );
        setUserAttribute( context, "Operator", operator, true );
        Appboy.getInstance( context ).getCurrentUser().setCountry( country );
        Appboy.getInstance( context ).getCurrentUser().setPushNotificationSubscriptionType( NotificationSubscriptionType.UNSUBSCRIBED );
    }

    /**
     * Checks neither context nor country itself, so callers do that. It re-registers only when
     * Appboy's stored id is empty or differs from the app's id; for example, an Appboy id "A" and
     * an app id "B" registers "B".
     */
    public static void registerPush(Context context)
    {
        if( !AppSettings.getInstance().isAppboyEnabled() )
        {
            Appboy.enableSdk( context );
        }
        String sAppboyRegId = Appboy.getInstance( context ).getAppboyPushMessageRegistrationId();
        String sReqRegId = AppSettings.getInstance().getPushRegistrationId();

        if( TextUtil.isEmpty( sAppboyRegId ) || !sAppboyRegId.equals( sReqRegId ) )
        {
            Appboy.getInstance( context ).registerAppboyPushMessages( sReqRegId );
        }
    }

    private static void syncPushAdFlag(final Context context)
    {
        // The same "PUS_AD" type is sent in the request and checked again in the reply.
        RequestParams params = new RequestParams();
        params.setParam( "type", "PUS_AD" );

        RequestWrapper request = new RequestWrapper( StoreApi.PHONECLIENT_EVENT_INQUIRY, params );
        RequestQueue requestQueue = ((ComponentProvider) context.getApplicationContext()).getRequestQueue();
        // Without a request queue nothing is sent, and the stored consent and the Appboy opt-in
        // stay as they were.
        if( requestQueue != null )
        {
            requestQueue.enqueueWithCallback( request, new ResultCallback<EventInfo>()
            {
                @Override
                public void onResult(EventInfo info, Exception exception)
                {
                    if( exception == null && info != null )
                    {
                        // Only the first returned event is examined; an empty or null list is
                        // treated like a missing flag.
                        EventInfo.EventData data = ( info.events != null && !info.events.isEmpty() ) ? info.events.get( 0 ) : null;

                        if( data != null && "PUS_AD".equals( data.type ) )
                        {
                            // Consent is true only for the exact value "Y"; a failed request, a
                            // missing event or a different type all store false.
                            boolean pushOptIn = "Y".equals( data.value );
                            AppSettings.getInstance().setPushAdAgreed( pushOptIn );
                        }
                        else
                        {
                            AppSettings.getInstance().setPushAdAgreed( false );
                        }
                    }
                    else
                    {
                        AppSettings.getInstance().setPushAdAgreed( false );
                    }

                    // Reads the value back from AppSettings so that Appboy matches what was just
                    // saved.
                    boolean pushOptIn = AppSettings.getInstance().isPushAdAgreed();
                    setPushOptIn( context, pushOptIn );
                }
            } );
        }
    }
}
