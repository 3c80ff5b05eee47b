/*
 * Binds a list of chat messages to rows of one inflated layout. Each row shows an incoming or
 * outgoing text bubble or image bubble, with avatars and attached pictures loaded asynchronously.
 * getView reuses a ViewHolder cached in the row's tag and decides the direction by comparing the
 * message's sender id with the current user from ChatService. It then hands off to setAlignment,
 * which switches visibility, gravity, margins and relative-layout rules on the row's child views.
 * Because rows are recycled, each branch has to reset the views a previous message may have
 * changed. The photourl and name fields carry the outgoing avatar URL and name from one bound row
 * to the next.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellalin.tick.ChatImageShowActivity;
import com.ellalin.tick.ConnectionDetector;
import com.ellalin.tick.Pref;
import com.ellalin.tick.R;
import com.ellalin.tick.TimeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.quickblox.chat.model.QBAttachment;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.users.model.QBUser;

import core.ChatService;

import java.util.List;

public class ChatAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so the add methods and any edits by the caller act on the
     * same list that getCount and getItem read.
     */
    private final List<QBChatMessage> chatMessages;
    /**
     * Used to inflate rows, read preferences, query display metrics and start the image viewer
     * activity from click listeners.
     */
    private Activity context;
    static ConnectionDetector cd;
    /**
     * Display options shared by every image load in this adapter, built once in the constructor.
     */
    DisplayImageOptions op;

    /**
     * Obtained with ImageLoader.getInstance, so every adapter instance shares one process-wide
     * loader.
     */
    ImageLoader loader;

    public ChatAdapter(Activity context, List<QBChatMessage> chatMessages) {
        this.context = context;
        this.chatMessages = chatMessages;

        // Stub drawable while a load runs, a placeholder for an empty URI, memory and disc
        // caching, and a rounded displayer with corner radius 0.
        op = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .cacheInMemory()
                .cacheOnDisc()
                .displayer(new RoundedBitmapDisplayer(0))
                .build();

        loader = ImageLoader.getInstance();
        // init runs on every adapter construction, and any exception it throws is swallowed, so
        // the constructor always completes.
        try {
            loader.init(ImageLoaderConfiguration.createDefault(context));
        } catch (Exception e) {

        }
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view shows nothing instead of failing.
        return chatMessages != null ? chatMessages.size() : 0;
    }

    @Override
    public QBChatMessage getItem(int position) {
        // Returns null only for a null list; an out-of-range position on a real list throws from
        // List.get.
        return chatMessages != null ? chatMessages.get(position) : null;
    }

    @Override
    public int getViewTypeCount() {
        // Reports the number of ChatItemType constants, which is 2.
        return ChatItemType.values().length;

    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever messages are inserted before a
        // row.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // getItem gives null only for a null list, and in that case getCount is 0, so getView is
        // not reached.
        QBChatMessage chatMessage = getItem(position);

        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;

        // A fresh row is inflated and its ViewHolder built only once; recycled rows reuse the
        // holder stored in their tag, so setAlignment must overwrite any state left by an earlier
        // message.
        if (convertView == null) {
            convertView = vi.inflate(R.layout.list_item_message, parent, false);

            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // The current user comes from the ChatService singleton and is dereferenced only when the
        // message has a sender id.
        QBUser currentUser = ChatService.getInstance().getCurrentUser();
        // Outgoing means the sender id is null or equals the current user's id. For example,
        // sender 5 with current user 5 gives true, sender 5 with current user 7 gives false, and a
        // null sender gives true.
        final boolean isOutgoing = !(chatMessage.getSenderId() != null &&!chatMessage.getSenderId().equals(currentUser.getId()));
        // Layout and visibility are set before the text and time, and setAlignment also reads the
        // stored avatar preferences.
        setAlignment(holder, isOutgoing, chatMessage, currentUser);

        // Every bound row writes the body of the list's last message, not this row's, under "key"
        // in the private "mesg" preferences. commit writes synchronously, and any exception is
        // swallowed.
        try {
            if (chatMessages != null && !chatMessages.isEmpty()) {
                SharedPreferences.Editor sp = context.getSharedPreferences("mesg", Context.MODE_PRIVATE).edit();
                sp.putString("key", chatMessages.get(chatMessages.size() - 1).getBody());
                sp.commit();
            }
        } catch (Exception e) {

        }

        // The same text is set even for image rows, where setAlignment has already hidden
        // txtMessage.
        if (holder.txtMessage != null) {
            Log.e("text message set", "success");
            holder.txtMessage.setText(chatMessage.getBody());
        }

        // Both branches fill all three time labels with the same text; the visibility chosen in
        // setAlignment decides which one shows.
        if (chatMessage.getSenderId() != null) {
            Log.e("text time set", "success");
            holder.txtInfo.setText(getTimeText(chatMessage));
            holder.imageinfo.setText(getTimeText(chatMessage));
            holder.imageinfoo.setText(getTimeText(chatMessage));
        } else {
            Log.e("text time set", "success else");
            holder.txtInfo.setText(getTimeText(chatMessage));
            holder.imageinfo.setText(getTimeText(chatMessage));
            holder.imageinfoo.setText(getTimeText(chatMessage));
        }
        return convertView;
    }

    /**
     * Appends to the shared list without calling notifyDataSetChanged, so the caller must refresh
     * the list view.
     */
    public void add(QBChatMessage message) {
        chatMessages.add(message);
    }

    /**
     * Appends the whole batch in order to the shared list; like the single add, it does not notify
     * the list view.
     */
    public void add(List<QBChatMessage> messages) {
        chatMessages.addAll(messages);
    }

    /**
     * Chooses between four layouts (incoming image, incoming text, outgoing image, outgoing text)
     * and configures visibility, gravity, margins and avatar loads for each.
     */
    private void setAlignment(ViewHolder holder, boolean isOutgoing, QBChatMessage message, QBUser currentUser) {


        Log.e("outgoing", "" + isOutgoing);
        // Incoming branch: the right-side avatar and the sender image container are hidden before
        // the message kind is checked.
        if (!isOutgoing) {
            Log.e("set alignment", "if");
            holder.imgbeforemsgleft.setVisibility(View.VISIBLE);
            holder.imgbeforemsgright.setVisibility(View.GONE);
            holder.imgbeforeimgright.setVisibility(View.GONE);
            holder.image.setVisibility(View.GONE);
            holder.imageinfo.setVisibility(View.GONE);
            holder.imageWithBGRight.setVisibility(View.GONE);
            LinearLayout.LayoutParams params;

            // An image message is recognised only by its body matching this phrase, ignoring case;
            // any other body, including one with attachments, takes the text path.
            if (message.getBody().equalsIgnoreCase("sent you an image")) {
                // With several attachments, each pass sets the same views, so the last
                // attachment's image and click target win.
                for (final QBAttachment file : message.getAttachments()) {
                    final String imgsentUrl = file.getUrl();
                    Log.e("imagesenturl", "" + imgsentUrl);

                    // A blank or null URL skips the image setup, leaving the views as the earlier
                    // steps set them, but the click listener is still attached.
                    if (imgsentUrl != null && imgsentUrl.trim().length() > 0) {
                        holder.txtInfo.setVisibility(View.GONE);
                        holder.txtMessage.setVisibility(View.GONE);
                        holder.imgbeforemsgleft.setVisibility(View.GONE);
                        holder.image_reciever.setVisibility(View.VISIBLE);
                        holder.imgbeforeimgleft.setVisibility(View.VISIBLE);
                        holder.imageinfoo.setVisibility(View.VISIBLE);

                        holder.texttime.setBackgroundResource(android.R.color.transparent);
                        holder.imageWithBGLeft.setVisibility(View.VISIBLE);
                        holder.imageWithBGLeft.setBackgroundResource(R.drawable.receive_bg);
                        params = (LinearLayout.LayoutParams) holder.contentWithBG.getLayoutParams();
                        // Left gravity pins the bubble to the left edge for incoming rows.
                        params.gravity = Gravity.LEFT;
                        holder.contentWithBG.setLayoutParams(params);
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.content.getLayoutParams();
                        // Clearing ALIGN_PARENT_RIGHT and adding ALIGN_PARENT_LEFT leaves only the left
                        // rule set on the content, whichever side a recycled row had before.
                        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        holder.content.setLayoutParams(lp);

                        params = (LinearLayout.LayoutParams) holder.imageinfoo.getLayoutParams();
                        params.gravity = Gravity.LEFT;
                        // Margins are in raw pixels, not density-independent units, so the
                        // 25-pixel left indent looks smaller on denser screens.
                        params.setMargins(25, 0, 0, 0);
                        holder.imageinfoo.setLayoutParams(params);


                        params = (LinearLayout.LayoutParams) holder.image_reciever.getLayoutParams();
                        params.gravity = Gravity.LEFT;
                        // The negative top margin of 30 pixels pulls the image up toward the time
                        // label above it, and the bottom margin of 40 pixels spaces it from the
                        // next row.
                        params.setMargins(0, -30, 0, 40);
                        holder.image_reciever.setLayoutParams(params);


                        params = (LinearLayout.LayoutParams) holder.imgbeforeimgleft.getLayoutParams();
                        params.gravity = Gravity.LEFT;
                        holder.imgbeforeimgleft.setLayoutParams(params);

                        // The opponent id is read from stored preferences, with 0 when none is
                        // saved.
                        Integer opponentid = Pref.getValue(context, "OpponentID", 0);
                        Log.e("opponent id", "" + opponentid);

                        try {
                            // If the lookup yields no user, calling getCustomData throws, and the
                            // catch puts the placeholder person drawable behind the avatar view.
                            QBUser qbUser = ChatService.getInstance().getDialogsUsers().get(opponentid);
                            // The opponent's custom data is used as the avatar image URI.
                            loader.displayImage(qbUser.getCustomData(), holder.imgbeforeimgleft, op, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                                    // Assigns the finished bitmap to the holder's view; the
                                    // listener keeps a reference to the holder, so a recycled row
                                    // can receive an older load's bitmap.
                                    holder.imgbeforeimgleft.setImageBitmap(bitmap);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {

                                }
                            });
                        } catch (Exception ex) {
                            ex.getMessage();
                            holder.imgbeforeimgleft.setBackgroundResource(R.drawable.user_person);
                        }
                        try {
                            // Loads the attached picture into the receiver image view; any
                            // exception is swallowed and the stub or last image stays.
                            loader.displayImage(imgsentUrl, holder.image_reciever, op, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                                    holder.image_reciever.setImageBitmap(bitmap);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {

                                }
                            });
                        } catch (Exception e) {

                        }

                    }

                    // Opens ChatImageShowActivity with the attachment URL in the "imageurl" extra;
                    // the listener replaces any left by a recycled row.
                    holder.image_reciever.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(context, ChatImageShowActivity.class);
                            i.putExtra("imageurl", file.getUrl());
                            context.startActivity(i);
                        }
                    });
                }
            } else {
                // Incoming text branch: every image-related view is hidden so a row recycled from
                // an image message shows only the text bubble.
                holder.image.setVisibility(View.GONE);
                holder.imageinfoo.setVisibility(View.GONE);

                holder.txtInfo.setVisibility(View.VISIBLE);
                holder.txtMessage.setVisibility(View.VISIBLE);
                holder.imgbeforemsgleft.setVisibility(View.VISIBLE);
                holder.image.setVisibility(View.GONE);
                holder.imgbeforeimgright.setVisibility(View.GONE);
                holder.image_reciever.setVisibility(View.GONE);
                holder.imgbeforeimgleft.setVisibility(View.GONE);
                holder.imageWithBGLeft.setVisibility(View.GONE);

                params = (LinearLayout.LayoutParams) holder.contentWithBG.getLayoutParams();
                params.gravity = Gravity.LEFT;
                holder.contentWithBG.setLayoutParams(params);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.content.getLayoutParams();
                // Clears the right rule before adding the left one, so only ALIGN_PARENT_LEFT
                // stays set on the content after recycling.
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                holder.content.setLayoutParams(lp);

                params = (LinearLayout.LayoutParams) holder.txtInfo.getLayoutParams();
                params.gravity = Gravity.LEFT;
                // A 25-pixel left indent for the time label lines it up with the message text.
                params.setMargins(25, 0, 0, 0);
                holder.txtInfo.setLayoutParams(params);

                params = (LinearLayout.LayoutParams) holder.imgbeforemsgleft.getLayoutParams();
                params.gravity = Gravity.LEFT;
                holder.imgbeforemsgleft.setLayoutParams(params);

                // The receive bubble background goes on the texttime container only when the
                // message view exists; otherwise it is made transparent.
                if (holder.txtMessage != null) {
                    holder.texttime.setBackgroundResource(R.drawable.receive_bg);

                    params = (LinearLayout.LayoutParams) holder.txtMessage.getLayoutParams();
                    params.gravity = Gravity.LEFT;
                    // The text gets 25 pixels of left and bottom margin inside the bubble.
                    params.setMargins(25, 0, 0, 25);
                    holder.txtMessage.setLayoutParams(params);


                    // A stored page marker picks the avatar source. "ChatActivity" uses the
                    // opponent's custom data, and "ChatFragment" uses the stored "photo_profile"
                    // URI. Any other value loads nothing, so the avatar keeps whatever image the
                    // recycled row had.
                    String checkvalCustomData = Pref.getValue(context, "PageIdentifyCustomData", "");
                    if (checkvalCustomData.equalsIgnoreCase("ChatActivity")) {
                        // Same opponent lookup as in the incoming image branch; a missing user
                        // throws inside the try.
                        Integer opponentid = Pref.getValue(context, "OpponentID", 0);
                        try {
                            QBUser qbUser = ChatService.getInstance().getDialogsUsers().get(opponentid);

                            // The listener is empty because the loader itself places the bitmap
                            // into imgbeforemsgleft.
                            loader.displayImage(qbUser.getCustomData(), holder.imgbeforemsgleft, op, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {


                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {

                                }
                            });

                        } catch (Exception ex) {
                            // On a failed lookup the placeholder goes onto imgbeforeimgleft, which
                            // is hidden in this branch, and a log entry is written.
                            holder.imgbeforeimgleft.setBackgroundResource(R.drawable.user_person);
                            Log.e("custom data catch", "==>");
                        }
                    } else if (checkvalCustomData.equalsIgnoreCase("ChatFragment")) {
                        // An empty stored value makes the loader show the empty-URI drawable set
                        // in the display options.
                        String value = Pref.getValue(context, "photo_profile", "");

                        try {
                            loader.displayImage(value, holder.imgbeforemsgleft, op, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {


                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {

                                }
                            });
                        } catch (Exception ex) {
                            Log.e("custom data catch", "==>");
                        }
                    }

                } else {
                    // With no message view, the bubble background is cleared to transparent.
                    holder.texttime.setBackgroundResource(android.R.color.transparent);
                }
            }
        } else {
            // Outgoing branch: every left-side view is hidden before the message kind is checked.
            Log.e("set alignment", "else");
            holder.imgbeforemsgleft.setVisibility(View.GONE);
            holder.imgbeforemsgright.setVisibility(View.VISIBLE);
            holder.image_reciever.setVisibility(View.GONE);
            holder.imageinfo.setVisibility(View.GONE);
            holder.imgbeforeimgleft.setVisibility(View.GONE);
            holder.imageWithBGLeft.setVisibility(View.GONE);
            holder.imageinfoo.setVisibility(View.GONE);
            LinearLayout.LayoutParams params;
            // The whole outgoing setup is inside one try, so an exception at any step is only
            // logged and the row stays partly configured.
            try {
                // Uses the same case-insensitive body match as the incoming branch to detect an
                // image message.
                if (message.getBody().equalsIgnoreCase("sent you an image")) {
                    Log.e("if", "imwge");
                    Log.e("ChatAdapter", "" + message.getAttachments());
                    // As on the incoming side, several attachments overwrite each other's image
                    // and listener, and the last one wins.
                    for (final QBAttachment file : message.getAttachments()) {
                        final String imgsentUrl = file.getUrl();
                        Log.e("imgsentUrl", "" + imgsentUrl);

                        // Only a non-blank URL turns the text views off and the sender image views
                        // on.
                        if (imgsentUrl != null && imgsentUrl.trim().length() > 0) {
                            holder.txtInfo.setVisibility(View.GONE);
                            holder.txtMessage.setVisibility(View.GONE);
                            holder.imgbeforemsgright.setVisibility(View.GONE);
                            holder.imgbeforeimgright.setVisibility(View.VISIBLE);
                            holder.image.setVisibility(View.VISIBLE);
                            holder.imageinfo.setVisibility(View.VISIBLE);
                            holder.texttime.setBackgroundResource(android.R.color.transparent);
                            params = (LinearLayout.LayoutParams) holder.contentWithBG.getLayoutParams();
                            params.gravity = Gravity.RIGHT;
                            holder.contentWithBG.setLayoutParams(params);
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.content.getLayoutParams();
                            // Clears the left rule and sets the right one, so a recycled incoming
                            // row ends up aligned right.
                            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            holder.content.setLayoutParams(lp);
                            holder.imageWithBGRight.setVisibility(View.VISIBLE);
                            holder.imageWithBGRight.setBackgroundResource(R.drawable.send_bg);


                            params = (LinearLayout.LayoutParams) holder.imageinfo.getLayoutParams();
                            params.gravity = Gravity.RIGHT;
                            // A 35-pixel right margin keeps the image time label in from the right
                            // edge.
                            params.setMargins(0, 0, 35, 0);
                            holder.imageinfo.setLayoutParams(params);
                            params = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
                            params.gravity = Gravity.RIGHT;
                            // 2 pixels from the right edge and 40 pixels below the image before
                            // the next row.
                            params.setMargins(0, 0, 2, 40);
                            holder.image.setLayoutParams(params);

                            // The left margin for the image container is chosen by exact screen
                            // width in pixels. A width of 480 or 400 gives -70, 720 gives -100,
                            // and any other width, such as 1080, gives -150. Negative values shift
                            // the container left past its centred position.
                            int px;
                            DisplayMetrics dm = context.getResources().getDisplayMetrics();
                            int width = dm.widthPixels;
                            Log.e("hight", String.valueOf(dm.heightPixels));
                            Log.e("width", String.valueOf(dm.widthPixels));
                            if (width == 480) {
                                px = -70;
                            } else if (width == 400) {
                                px = -70;
                            } else if (width == 720) {
                                px = -100;
                            } else {
                                px = -150;
                            }
                            params = (LinearLayout.LayoutParams) holder.imageWithBGRight.getLayoutParams();
                            params.gravity = Gravity.CENTER;
                            params.setMargins(px, 0, 0, 0);
                            holder.imageWithBGRight.setLayoutParams(params);

                            params = (LinearLayout.LayoutParams) holder.imgbeforeimgright.getLayoutParams();
                            params.gravity = Gravity.RIGHT;
                            // A 40-pixel top margin drops the sender avatar below the top of the
                            // image bubble.
                            params.setMargins(0, 40, 0, 0);
                            holder.imgbeforeimgright.setLayoutParams(params);


                            // photourl is a field assigned only in the outgoing text branch. It
                            // holds whatever the last outgoing text row bound by this adapter
                            // stored, and it is null if no such row has been bound yet.
                            loader.displayImage(photourl, holder.imgbeforeimgright, op, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                                    holder.imgbeforeimgright.setImageBitmap(bitmap);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {

                                }
                            });

                            // Loads the sent picture into the sender image view, with the listener
                            // setting the bitmap once more on completion.
                            loader.displayImage(imgsentUrl, holder.image, op, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                                    holder.image.setImageBitmap(bitmap);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {

                                }
                            });

                        }

                        // The listener captures this attachment's URL and opens the viewer with it
                        // in the "imageurl" extra.
                        holder.image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(context, ChatImageShowActivity.class);
                                i.putExtra("imageurl", imgsentUrl);
                                context.startActivity(i);
                            }
                        });
                    }
                } else {
                    // Outgoing text branch: image views are hidden so a row recycled from an image
                    // message shows only text.
                    Log.e("if else", "text");
                    holder.image.setVisibility(View.GONE);
                    holder.imageinfo.setVisibility(View.GONE);


                    holder.txtInfo.setVisibility(View.VISIBLE);
                    holder.txtMessage.setVisibility(View.VISIBLE);
                    holder.imgbeforemsgright.setVisibility(View.GONE);
                    holder.imgbeforeimgright.setVisibility(View.GONE);
                    holder.imageWithBGRight.setVisibility(View.GONE);

                    // The avatar and name source follows this precedence: "profile" equal to
                    // "edited" wins over every "lastPage" value. For example, profile "edited"
                    // with lastPage "signIn" reads "photo_edit" and "name_edit". When nothing
                    // matches, photourl and name keep their values from earlier calls.
                    String lastPage = Pref.getValue(context, "lastPage", "");
                    String pageval = Pref.getValue(context, "profile", "");

                    if (pageval.equalsIgnoreCase("edited")) {
                        photourl = Pref.getValue(context, "photo_edit", "");
                        name = Pref.getValue(context, "name_edit", "");
                        Log.e("name signi===>", name);
                    } else if (lastPage.equalsIgnoreCase("signIn")) {
                        photourl = Pref.getValue(context, "profilePic", "");
                        name = Pref.getValue(context, "fullName", "");
                        Log.e("name signi===>", name);
                    } else if (lastPage.equalsIgnoreCase("registrationEmployer")) {
                        photourl = Pref.getValue(context, "photourl", "");
                        name = Pref.getValue(context, "fullName", "");
                        Log.e("name employer===>", name);
                    } else if (lastPage.equalsIgnoreCase("registration")) {
                        Log.e("gayu registration ma", "==>");
                        photourl = Pref.getValue(context, "profilePic", "");
                        name = Pref.getValue(context, "fullName", "");
                        Log.e("name employee===>", name);
                    } else if (lastPage.equalsIgnoreCase("edit")) {
                        Log.e("gayu registration ma", "==>");
                        photourl = Pref.getValue(context, "photo_edit", "");
                        name = Pref.getValue(context, "name_edit", "");
                        Log.e("name employee===>", name);
                    }

                    params = (LinearLayout.LayoutParams) holder.contentWithBG.getLayoutParams();
                    params.gravity = Gravity.RIGHT;
                    holder.contentWithBG.setLayoutParams(params);
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.content.getLayoutParams();
                    // Clearing ALIGN_PARENT_LEFT and adding ALIGN_PARENT_RIGHT leaves only the right
                    // rule set, whichever side a recycled row had before.
                    lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                    // Clearing ALIGN_PARENT_LEFT and adding ALIGN_PARENT_RIGHT leaves only the
                    // right rule set, whichever side a recycled row had before.
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    holder.content.setLayoutParams(lp);
                    params = (LinearLayout.LayoutParams) holder.txtInfo.getLayoutParams();
                    params.gravity = Gravity.RIGHT;
                    // The time label sits 45 pixels in from the right, clear of the avatar.
                    params.setMargins(0, 0, 45, 0);
                    holder.txtInfo.setLayoutParams(params);
                    params = (LinearLayout.LayoutParams) holder.texttime.getLayoutParams();
                    params.gravity = Gravity.RIGHT;
                    // Any margins on texttime from an earlier layout are reset to zero.
                    params.setMargins(0, 0, 0, 0);

                    holder.texttime.setLayoutParams(params);
                    params = (LinearLayout.LayoutParams) holder.imgbeforemsgright.getLayoutParams();
                    params.gravity = Gravity.RIGHT;
                    holder.imgbeforemsgright.setLayoutParams(params);
                    if (holder.txtMessage != null) {
                        // The send bubble background goes on texttime only when the message view
                        // exists; otherwise it is made transparent.
                        holder.texttime.setBackgroundResource(R.drawable.send_bg);
                        params = (LinearLayout.LayoutParams) holder.txtMessage.getLayoutParams();
                        params.gravity = Gravity.RIGHT;
                        // A -10-pixel left margin and a 20-pixel right margin pull the text
                        // slightly left within the bubble.
                        params.setMargins(-10, 0, 20, 0);
                        holder.txtMessage.setLayoutParams(params);

                        // Shown again here because it was hidden a few steps earlier in this
                        // branch.
                        holder.imgbeforemsgright.setVisibility(View.VISIBLE);
                        // The loader places the bitmap itself, so the completion callback is
                        // empty.
                        loader.displayImage(photourl, holder.imgbeforemsgright, op, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {


                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });
                    } else {
                        holder.texttime.setBackgroundResource(android.R.color.transparent);
                    }
                }
            } catch (Exception ex) {
                Log.e("exception", "==>");
            }

        }
    }

    /**
     * Looks up each child view once per inflated row; the casts must match the view types declared
     * in list_item_message or this throws ClassCastException.
     */
    private ViewHolder createViewHolder(View v) {
        ViewHolder holder = new ViewHolder();
        holder.txtMessage = (TextView) v.findViewById(R.id.txtMessage);
        holder.content = (LinearLayout) v.findViewById(R.id.content);
        holder.texttime = (LinearLayout) v.findViewById(R.id.texttime);
        holder.contentWithBG = (LinearLayout) v.findViewById(R.id.contentWithBackground);

        holder.imageWithBGLeft = (LinearLayout) v.findViewById(R.id.contentWithBackgroundimgrec1);
        holder.imageWithBGRight = (LinearLayout) v.findViewById(R.id.contentWithBackgroundimg1);
        holder.txtInfo = (TextView) v.findViewById(R.id.txtInfo);
        holder.image = (ImageView) v.findViewById(R.id.attach_image_sender);
        holder.image_reciever = (ImageView) v.findViewById(R.id.attach_image_receiver);
        holder.imageinfo = (TextView) v.findViewById(R.id.imageInfo);
        holder.imageinfoo = (TextView) v.findViewById(R.id.imageInfoo);
        holder.imgbeforemsgright = (ImageView) v.findViewById(R.id.imagebeforetextright);
        holder.imgbeforemsgleft = (ImageView) v.findViewById(R.id.imagebeforetextleft);
        holder.imgbeforeimgright = (ImageView) v.findViewById(R.id.imagebeforeimgright);
        holder.imgbeforeimgleft = (ImageView) v.findViewById(R.id.imagebeforeimgleft);
        return holder;
    }

    /**
     * Adapter-wide fields that hold the outgoing avatar URL and name between getView calls, not
     * per row.
     */
    String photourl, name;

    private String getTimeText(QBChatMessage message) {
        // getDateSent is treated as seconds and scaled to milliseconds; the long literal keeps the
        // product in long arithmetic. For example, 1,700,000,000 seconds becomes 1,700,000,000,000
        // ms, which overflows int.
        String dateSent = TimeUtils.millisToLongDHMS(message.getDateSent() * 1000L);
        return dateSent;
    }

    /**
     * Caches every child view of one row so binding does not repeat findViewById.
     */
    private static class ViewHolder {
        public TextView txtInfo;
        public LinearLayout content;
        public LinearLayout texttime;
        public LinearLayout contentWithBG;
        public LinearLayout imageWithBGLeft;
        public LinearLayout imageWithBGRight;
        public TextView txtMessage;
        public ImageView image;
        public ImageView image_reciever;
        public TextView imageinfo;
        public TextView imageinfoo;
        public ImageView imgbeforemsgright;
        public ImageView imgbeforemsgleft;
        public ImageView imgbeforeimgright;
        public ImageView imgbeforeimgleft;
    }

    /**
     * Read only through values() to size the view-type count.
     */
    private enum ChatItemType {
        Message, Sticker
    }
}
