/*
 * Builds the popup menu rows, choosing the logged-in or logged-out item list once in the
 * constructor and counting pending uploads once for a badge. getView fills a recycled row through
 * its holder: the first logged-in row shows the user's circular avatar, other rows take a fixed
 * icon from getMenuIcon, and only the third logged-in row can show the badge. Because login state
 * and the count are read once, the adapter must be rebuilt to reflect a login, logout or new
 * upload.
 */
package com.lanlera.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlera.android.task.SessionManager;
import com.lanlera.android.husky.R;
import com.lanlera.android.model.Photo;
import com.lanlera.android.provider.UploadDao;
import com.lanlera.android.webimageview.CircleWebImageView;

import java.util.List;

public class MenuAdapter extends BaseAdapter {

    private Context context;

    private String[] menuItems;

    private boolean loggedIn;

    private String unreadCount;

    public MenuAdapter(final Context context) {
        this.context = context;

        // Read once here; getView and getMenuIcon rely on this snapshot rather than asking the
        // session again.
        this.loggedIn = SessionManager.getInstance().isLoggedIn();

        if (this.loggedIn) {
            this.menuItems = context.getResources().getStringArray(R.array.user_center_string);
        }
        else {
            this.menuItems = context.getResources().getStringArray(R.array.login_menu_string);
        }

        UploadDao uploadStore = new UploadDao();
        // Kept as text so it can be set on the badge directly and compared with "0".
        this.unreadCount = String.valueOf(uploadStore.getPendingUploadCount());
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder vh = null;

        if (convertView == null) {
            vh = new ViewHolder();

            convertView = LayoutInflater.from(this.context).inflate(R.layout.popup_menu_item_layout, null);
            vh.avatar = (CircleWebImageView) convertView.findViewById(R.id.left_icon);
            vh.label = (TextView) convertView.findViewById(R.id.menu_item);
            vh.badge = (TextView) convertView.findViewById(R.id.msg_count);
            convertView.setTag(vh);
        }
        else {
            vh = (ViewHolder) convertView.getTag();
        }

        vh.label.setText((String) this.getItem(position));

        if (this.loggedIn && position == 0) {
            vh.avatar.setCircleImage(true);
            vh.avatar.setDefaultImageDrawable(this.context.getResources().getDrawable(R.drawable.default_icon));

            final List<Photo> photo = SessionManager.getInstance().getUserInfo().getUserPhoto();
            // Only the first photo is used; with no photos the URL is set to null.
            if (photo != null && photo.size() > 0) {
                vh.avatar.setImageUrl(photo.get(0).getUrl());
            }
            else {
                vh.avatar.setImageUrl(null);
            }
        }
        else {
            vh.avatar.setCircleImage(false);
            vh.avatar.setImageResource(this.getMenuIcon(position));
        }

        // The text is set on every row but shown only when the check below passes; example: logged
        // in, position 2, count "3" shows 3, while count "0" hides it.
        vh.badge.setText(this.unreadCount);
        if (this.loggedIn && position == 2 && !"0".equals(this.unreadCount)) {
            vh.badge.setVisibility(View.VISIBLE);
        }
        else {
            vh.badge.setVisibility(View.GONE);
        }

        return convertView;
    }

    private int getMenuIcon(final int position) {
        int iconId = R.drawable.menu_settings_icon;

        // When logged in, position 0 never reaches here because getView draws the avatar instead,
        // so default_icon covers positions beyond 2.
        if (this.loggedIn) {
            switch (position) {
                case 1:
                    iconId = R.drawable.menu_settings_icon;
                    break;
                case 2:
                    iconId = R.drawable.menu_msg_box_icon;
                    break;
                default:
                    iconId = R.drawable.default_icon;
                    break;
            }
        }
        else {
            // Logged-out positions past 2 keep the settings icon set at the start.
            switch (position) {
                case 0:
                    iconId = R.drawable.menu_login_icon;
                    break;
                case 1:
                    iconId = R.drawable.menu_register_icon;
                    break;
                case 2:
                    iconId = R.drawable.menu_settings_icon;
                    break;
            }
        }

        return iconId;
    }

    @Override
    public int getCount() {
        return this.menuItems.length;
    }

    @Override
    public Object getItem(final int position) {
        return this.menuItems[position];
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    private class ViewHolder {
        private CircleWebImageView avatar;
        private TextView label;
        private TextView badge;
    }

}
