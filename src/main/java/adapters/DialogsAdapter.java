/*
 * Feeds a list of QBDialog chat dialogs to a list view, one row per dialog, showing the opponent's
 * full name, a rounded avatar, an unread-message badge and the last message. The constructor
 * taking the list and an activity builds the shared image options and initializes the ImageLoader
 * singleton. getView, getCount and getItem rely on the fields that constructor sets, which the
 * context-only constructor leaves unset. For each row, getView asks the ChatService singleton for
 * the private dialog's opponent id and looks that user up in its dialog users map. When no user is
 * found, the row's name, badge and avatar are blanked.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellalin.tick.Pref;
import com.ellalin.tick.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.users.model.QBUser;

import core.ChatService;

import java.util.List;

public class DialogsAdapter extends BaseAdapter {
    private List<QBDialog> dataSource;
    private LayoutInflater inflater;
    DisplayImageOptions op;
    ImageLoader loader;
    public Context mcontext;

    String check;
    public DialogsAdapter(List<QBDialog> dataSource, Activity ctx) {
        this.dataSource = dataSource;
        this.inflater = LayoutInflater.from(ctx);

        // A stub image shows while an avatar loads and the empty image shows when the URI is
        // empty; bitmaps are cached in memory and on disk and drawn with corners of radius 20.
        op = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .cacheInMemory().cacheOnDisc()
                .displayer(new RoundedBitmapDisplayer(20)).build();
        loader = ImageLoader.getInstance();
        loader.init(ImageLoaderConfiguration.createDefault(ctx));
        mcontext=ctx;
    }
    public DialogsAdapter(Context act) {
        mcontext=act;
    }
    public List<QBDialog> getDataSource() {
        return dataSource;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return dataSource.get(position);
    }

    @Override
    public int getCount() {
        return dataSource.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.e("gayu run ma 1","==>");
        ViewHolder holder;
        // Rows are recycled: a fresh row is inflated and its child views are cached in a
        // ViewHolder stored as its tag, while a recycled row reuses that holder. Each branch below
        // must therefore set or hide every view it touches, or values from the row's previous
        // dialog stay on screen.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_room, null);
            holder = new ViewHolder();

            holder.name = (TextView) convertView.findViewById(R.id.roomName);
            holder.count = (TextView) convertView.findViewById(R.id.unreadMessageCount);
            holder.img = (ImageView) convertView.findViewById(R.id.roomImage);
            holder.lastMessage = (TextView) convertView.findViewById(R.id.lastMessage);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        QBDialog dialog = dataSource.get(position);
        Log.e("dialog id adapter",dialog.getDialogId()+"");
        Log.e("dialog unreadmsg count",dialog.getUnreadMessageCount()+"");

        Integer opponentID = ChatService.getInstance().getOpponentIDForPrivateDialog(dialog);
        QBUser user = ChatService.getInstance().getDialogsUsers().get(opponentID);
        if(user!=null)
        {
            Log.e("user not null","==>");
            Log.e("dialog adapter",user.getLogin()+"");
            Log.e("dialog adapter",user.getFullName()+"");
            Log.e("dialog adapter",user.getId()+"");
            Log.e("dialog adapter",user.getCustomData()+"");
            if(user.getLogin()==null)
            {
                Log.e("user login","null");
            }
            else
            {
                Log.e("user login","not null");
            }
            
            Log.e("dialog.getUnreadMessageCount()",dialog.getUnreadMessageCount()+"");
            Log.e("dialog id adapter",dialog.getDialogId()+"");
            try {
                // With unread messages, the badge is hidden only when the "backback" preference
                // equals "pressed" (ignoring case) and this dialog's id matches the stored
                // "DialogCountId". That preference is then cleared, so the badge is hidden once
                // and later redraws show the count again. With zero unread messages the badge is
                // hidden.
                if (dialog.getUnreadMessageCount().intValue()> 0) {
                    Log.e("count is greater", "if");
                    if (Pref.getValue(mcontext, "backback","").equalsIgnoreCase("pressed")) {
                        check= Pref.getValue(mcontext,"DialogCountId", "");
                        Log.e("check id",check+"");
                        String id=dialog.getDialogId();
                        Log.e("iddd",""+id);
                        if(id.equalsIgnoreCase(check))
                        {
                            Log.e("match thya","==>");
                            Log.e("back pressed and value match", "thayu");
                            holder.count.setVisibility(View.GONE);
                            holder.count.setText("");
                            Pref.setValue(mcontext, "backback", "");

                        }else
                        {

                            Log.e("gayu run ma 2","=>");
                            Log.e("count greater than 0", "==>");
                            Log.e("back pressed and value not match else", "thayu");
                            holder.count.setVisibility(View.VISIBLE);
                            holder.count.setText("" + dialog.getUnreadMessageCount());
                        }

                    } else {
                        Log.e("unwanted", "==>");
                        Log.e("back pressed nai hoy else else", "thayu");
                        Log.e("count greater than 0", "==>");
                        holder.count.setVisibility(View.VISIBLE);
                        holder.count.setText("" + dialog.getUnreadMessageCount());

                    }
                }
                else
                {
                    Log.e("back pressed nai hoy else else else", "thayu");
                    Log.e("count greater than 0", "==>");
                    holder.count.setVisibility(View.GONE);
                }



            }catch(Exception e)
            {
                // A null unread count or dialog id ends up here, and the badge stays as the
                // recycled row left it.
                Log.e("doialog adapter catch",""+e.toString());
                Log.e("back pressed nai hoy catch", "thayu");
                Log.e("count greater than 0", "==>");
            }

            holder.name.setText(user.getLogin() == null ? user.getFullName() : user.getFullName());

            // The user's custom data is passed to the image loader as the avatar URI.
            loader.displayImage(user.getCustomData(), holder.img, op, null);
        }
        else
        {
            Log.e("use null","==>");
            // Blanks the name and hides the badge; a null URI makes the loader show the empty-URI
            // image, so nothing from the row's previous dialog remains.
            holder.name.setText("");
            holder.count.setVisibility(View.GONE);
            loader.displayImage(null, holder.img, op, null);
        }
        holder.lastMessage
                .setMaxLines(2);
        try {
            // A last message equal to "sent you an image" in any case shows as "image", and other
            // text, including null, is set as it is; an exception here is swallowed.
            if ("sent you an image".equalsIgnoreCase(dialog.getLastMessage())) {
                holder.lastMessage.setText("image");

                holder.lastMessage.setVisibility(View.VISIBLE);
            } else {
                holder.lastMessage.setText(dialog.getLastMessage());
                holder.lastMessage.setVisibility(View.VISIBLE);

            }
        } catch (Exception e) {
        }

        return convertView;
    }


    /**
     * Caches a row's child views so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        TextView count;
        TextView groupType;
        TextView name;
        ImageView img;
        TextView lastMessage;


    }

}
