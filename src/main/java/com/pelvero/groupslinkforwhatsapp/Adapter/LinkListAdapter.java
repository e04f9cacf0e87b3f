/*
 * Shows a list of link rows in a RecyclerView, padded the same way as the category list: a null
 * placeholder at every fifth position after the first marks a banner ad. Tapping a data row opens
 * a full-screen popup with the link name and two actions. One shares a text message carrying the
 * name and link through a chooser; the other opens the link with an ACTION_VIEW intent restricted
 * to one messaging app's package. The dot icon opens ReportActivity for that link. The click
 * listeners and onBindViewHolder repeat the padding loop's position test, and each holder reads
 * the ad key that the constructor loads.
 */
package com.pelvero.groupslinkforwhatsapp.Adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvero.groupslinkforwhatsapp.Activity.ReportActivity;
import com.pelvero.groupslinkforwhatsapp.R;
import com.pelvero.groupslinkforwhatsapp.Utils.SettingValue;
import com.pelvero.groupslinkforwhatsapp.Utils.UtilsFile;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

public class LinkListAdapter extends RecyclerView.Adapter<LinkListAdapter.ViewHolder> {

    Context ctx;
    LayoutInflater l_Inflater;
    ArrayList<HashMap<String, String>> paddedData,linkData;
    Bitmap[] BitmapArray;
    SettingValue settingValue;
    /**
     * adpos is the ad spacing. size is fixed at construction and returned by getItemCount, so the
     * item count ignores any later change to the caller's list.
     */
    int adpos=5,adSlots,size;




    public LinkListAdapter(Context context,
                           ArrayList<HashMap<String, String>> vData) {
        linkData = vData;
        ctx = context;
        l_Inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        // every adpos-th position (except the first) is an ad slot: one after the first row and
        // then one per further run of adpos-1 rows
        adSlots= (linkData.size()-1)/(adpos-1);
        // Example: 7 links give adSlots 1 and size 8. Position 5 is the ad; positions 0-4 and 6-7
        // hold the seven links. vData must not be null; an empty list gives zero items.
        size= linkData.size() + adSlots;
        paddedData=new ArrayList<>();
        int index=0;
        // index advances only on data positions. Positions 0 to size-1 hold exactly adSlots ad
        // slots, so index ends equal to vData.size(); for example, 7 links leave index at 7.
        for(int i=0;i<size;i++){
            if(i%adpos==0 && i!=0){
                paddedData.add(null);
            }else {
                paddedData.add(linkData.get(index));
                index++;
            }
        }
        // linkData now refers to the padded copy; vData itself is left unchanged.
        linkData=paddedData;

        BitmapArray = new Bitmap[linkData.size()];

        // These settings are loaded before any ViewHolder exists, because the holder constructor
        // reads settingValue.bannerAdvKey.
        settingValue=SettingValue.getInstance(context);
        settingValue.loadSettingValue();

    }

    @Override
    public LinkListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every position inflates link_row. Ad and data rows are told apart only by the visibility
        // set in onBindViewHolder.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.link_row, parent, false);
        return new LinkListAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final LinkListAdapter.ViewHolder holder,final int position) {

        // This matches the padding loop: with adpos 5, positions 5, 10 and 15 show the ad and hide
        // the row. Each bind of an ad row issues a new AdRequest.
        if(position%adpos==0 && position!=0){
            holder.layoutAdv.setVisibility(View.VISIBLE);
            holder.layoutData.setVisibility(View.GONE);

            AdRequest adRequest = new AdRequest.Builder().build();
            holder.adView.loadAd(adRequest);

        }
        else {

            holder.layoutAdv.setVisibility(View.GONE);
            holder.layoutData.setVisibility(View.VISIBLE);

            // Only data positions reach here, so the map is non-null. Only the name is bound; the
            // link itself is read from linkData when a popup button is tapped.
            holder.lblTitle.setText(linkData.get(position).get("link_name"));



        }
    }

    @Override
    public int getItemCount() {
        return size;
    }

    /**
     * Each holder creates its own medium-rectangle AdView in layoutAdv and attaches the row and
     * dot listeners. These listeners look up their row through getPosition() when tapped rather
     * than capturing a position at creation.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView lblTitle;
        CardView card_view;
        LinearLayout layoutAdv;
        RelativeLayout layoutData;
        ImageView imgDot;
        AdView adView;
        public ViewHolder(final View itemView) {
            super(itemView);

            lblTitle=(TextView)itemView.findViewById(R.id.lblTitle);
            card_view=(CardView) itemView.findViewById(R.id.card_view);

            layoutAdv = (LinearLayout) itemView.findViewById(R.id.layoutAdv);
            layoutData= (RelativeLayout) itemView.findViewById(R.id.layoutData);
            imgDot = (ImageView) itemView.findViewById(R.id.imgDot);

            adView = new AdView(ctx);
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adView.setAdUnitId(settingValue.bannerAdvKey);
            layoutAdv.addView(adView);

            layoutData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Taps on ad positions are ignored. For a data row, the ad counter is
                    // incremented, then a focusable MATCH_PARENT popup is inflated from resultpop
                    // and shown centred.
                    if (getPosition()%adpos!=0 || getPosition()==0) {
                        UtilsFile.increment_adv_count(ctx);


                        LayoutInflater layoutInflater
                                = (LayoutInflater) ctx
                                .getSystemService(ctx.LAYOUT_INFLATER_SERVICE);
                        View popupView = layoutInflater.inflate(R.layout.resultpop, null);

                        popupView.setAnimation(AnimationUtils.loadAnimation(ctx, R.anim.popupanim));

                        final PopupWindow popupWindow = new PopupWindow(
                                popupView,
                                WindowManager.LayoutParams.MATCH_PARENT,
                                WindowManager.LayoutParams.MATCH_PARENT,true);
                        popupWindow.setTouchable(true);
                        popupWindow.setFocusable(true);

                        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0,0);
                        popupWindow.setAnimationStyle(R.anim.popupanim);

                        TextView lblName= (TextView) popupView.findViewById(R.id.lblName);
                        TextView txtShare=(TextView)popupView.findViewById(R.id.txtShare);
                        TextView txtJoin=(TextView)popupView.findViewById(R.id.txtJoin);

                        // The share and join handlers below call getPosition() again when they are
                        // tapped, so they read the row this holder is bound to at that moment.
                        lblName.setText(linkData.get(getPosition()).get("link_name"));

                        txtShare.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // The share text stacks a heading, the group name, the group
                                    // link and a closing download line, separated by blank lines.
                                    // Any exception while starting the chooser is swallowed, and
                                    // the popup is dismissed either way.
                                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                    sharingIntent.setType("text/plain");
                                    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Groups Link For WhatsApp");
                                    String sAux = "Groups Link For WhatsApp\n\n";
                                    sAux += "Group Name : "+linkData.get(getPosition()).get("link_name")+"\n\n";
                                    sAux += "Group Link : "+linkData.get(getPosition()).get("link")+"\n\n";

                                    sAux += "For More Groups Links Download this cool aap \n\nhttps://play.google.com/store/apps/details?id=com.pelvero.groupslinkforwhatsapp";
                                    sharingIntent.putExtra(Intent.EXTRA_TEXT, sAux);
                                    ctx.startActivity(Intent.createChooser(sharingIntent, "choose one"));
                                } catch (Exception e) {
                                }
                                popupWindow.dismiss();
                            }
                        });

                        txtJoin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The stored link is parsed as a URI, and the intent is limited to
                                // one app package through setPackage. If starting the chooser
                                // throws ActivityNotFoundException, a toast is shown instead; the
                                // popup closes in both cases.
                                Uri uri = Uri.parse(linkData.get(getPosition()).get("link"));
                                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                                i.setPackage("com.whatsapp");
                                try {
                                    ctx.startActivity(Intent.createChooser(i, ""));
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(ctx, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                                }

                                popupWindow.dismiss();
                            }
                        });

                    }

                }
            });

            imgDot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same ad-slot guard as the row tap. The report screen receives this link's
                    // own id, as the int it reads.
                    if (getPosition()%adpos!=0 || getPosition()==0) {
                        UtilsFile.increment_adv_count(ctx);

                        Intent i = new Intent(ctx, ReportActivity.class);
                        // link_id must hold a decimal integer, because Integer.parseInt throws
                        // NumberFormatException otherwise. The name extra is taken from the row's
                        // cat_name key.
                        i.putExtra("CategoryId", Integer.parseInt(linkData.get(getPosition()).get("link_id")));
                        i.putExtra("CategoryName", linkData.get(getPosition()).get("cat_name"));
                        ctx.startActivity(i);
                    }

                }
            });
        }
    }
}
