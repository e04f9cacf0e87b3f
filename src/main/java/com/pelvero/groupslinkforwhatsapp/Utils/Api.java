/*
 * Public static strings holding the API base URL and its operation names; none are final, so any
 * code can reassign them.
 */
package com.pelvero.groupslinkforwhatsapp.Utils;

public class Api {
   public static String baseurl="https://api-host.example/statsapp/api/operations/";
   public static String category="getwlcategory";
   public static String link="getwhatsapplink";
   public static String addgroup="getuserwl";
   public static String reportgroup="getwllinkreport";
   public static String NewDevice="newdevice";
   public static String advKey="getappadvkey";
}
