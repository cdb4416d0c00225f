/*
 * Drives the preview screen of picked files: the constructor finds the activity's views, applies
 * the widget's colors and routes every button, page change and text edit to the PreviewListener,
 * while the overridden setters push state back into the views. The files list links pager pages,
 * text watchers and listener calls by position. Whenever the code itself moves the pager or fills
 * the text fields it raises binding, so those changes are not echoed to the listener as user
 * actions. showOptions redraws the caption, the name and the edit buttons for one position from
 * allowCaption, allowEdit, remote and mediaType.
 */
package lib.core.media.album.app.preview;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.cybenex.chat.new_models.GroupDetails;
import com.cybenex.content.new_models.MentionedUser;
import com.cybenex.hemediapicker.album.AlbumFile;
import com.cybenex.hemediapicker.album.api.widget.Widget;

import lib.core.R;
import lib.core.media.album.app.JsonParser;
import lib.core.media.album.app.PreviewListener;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The selected list's screen: a page a picked file, with its caption (mentions written "@First Last" of the
 * group's or the file's known people), its name, and the actions that apply to it (crop an image, trim a video,
 * delete) and done. Every user action goes to the listener.
 */
public class PreviewPager<T> extends JsonParser {

    public static final Pattern MENTION = Pattern.compile("@(\\w+)(?:\\s(\\w+))?");

    public final Activity activity;
    public final Widget widget;
    public final PreviewListener listener;
    public final Toolbar toolbar;
    public final ViewPager2 pager;
    public final EditText etCaption;
    public final EditText etDisplayName;
    public final ImageView ivCrop;
    public final ImageView ivTrim;
    public final ImageView ivDelete;
    public final ImageView ivPlay;
    public final TextView tvInfo;
    public final View btnDone;
    /**
     * Replaced by reference in setData; the pager's pages, the watchers and the listener calls all
     * index into this list.
     */
    public ArrayList<AlbumFile> files = new ArrayList<>();
    public ThumbnailLoader loader;
    public boolean allowCaption;
    public boolean allowEdit;
    public boolean selectable;
    public boolean remote;
    /**
     * Only 1 and 2 are tested: 1 allows the crop button and 2 the trim button; any other value
     * shows neither.
     */
    public int mediaType = 1;
    /**
     * True while this class itself sets the pager's adapter or page or the text fields, so the
     * page callback and the text watchers skip those changes.
     */
    public boolean binding;
    /**
     * Kept when set; in this class only its name is used, as the toolbar subtitle.
     */
    public GroupDetails groupDetails;

    public PreviewPager(Activity activity, Widget widget, PreviewListener listener) {
        this.activity = activity;
        this.widget = widget;
        this.listener = listener;
        toolbar = activity.findViewById(R.id.album_toolbar);
        pager = activity.findViewById(R.id.vpPreview);
        etCaption = activity.findViewById(R.id.etCaption);
        etDisplayName = activity.findViewById(R.id.etDisplayName);
        ivCrop = activity.findViewById(R.id.ivCrop);
        ivTrim = activity.findViewById(R.id.ivTrim);
        ivDelete = activity.findViewById(R.id.ivDelete);
        ivPlay = activity.findViewById(R.id.ivPlay);
        tvInfo = activity.findViewById(R.id.tvInfo);
        btnDone = activity.findViewById(R.id.btnDone);

        // Without a widget the toolbar, status bar and done button keep their layout colors.
        if (widget != null) {
            toolbar.setBackgroundColor(widget.getToolbarColor());
            activity.getWindow().setStatusBarColor(widget.getStatusBarColor());
            btnDone.setBackgroundTintList(ColorStateList.valueOf(widget.getToolbarColor()));
        }
        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> activity.onBackPressed());
        ivCrop.setOnClickListener(v -> listener.cropCurrent());
        ivTrim.setOnClickListener(v -> listener.trimVideo());
        ivDelete.setOnClickListener(v -> listener.delete());
        btnDone.setOnClickListener(v -> listener.complete());
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // The position check keeps a page change that lands past the end of the list from
                // reaching the listener.
                if (!binding && position < files.size()) {
                    listener.selectItem(position);
                }
            }
        });
        etCaption.addTextChangedListener(new Watcher(true));
        etDisplayName.addTextChangedListener(new Watcher(false));
    }

    /** Passes the caption and the name the user types to the listener, for the file shown. */
    public class Watcher implements TextWatcher {
        /**
         * True for the caption field, false for the display name field.
         */
        public final boolean caption;

        public Watcher(boolean caption) {
            this.caption = caption;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The edit is applied to whichever file the pager shows now, found by its position.
            int position = pager.getCurrentItem();
            if (binding || position >= files.size()) {
                return;
            }
            if (caption) {
                listener.onCaptionChanged(position, s.toString());
                // Mentions are rebuilt from the whole caption on every change, with the current
                // file's mentioned users as the only candidates.
                listener.setMentionedUsers(position, findMentions(s.toString(), files.get(position).getMentionedUsers()));
            } else {
                listener.onDisplayNameChanged(position, s.toString());
            }
        }
    }

    /** The known people the caption mentions ("@First" or "@First Last"). */
    public static ArrayList<MentionedUser> findMentions(String caption, ArrayList<MentionedUser> known) {
        // Each match is checked against every known person: the first word must equal the first
        // name, ignoring case, and the second word is accepted if absent, equal to the last name,
        // or not part of any known full name. With Ann Lee and Ann Ray known, "@Ann Lee" finds
        // only Ann Lee, while "@Ann" or "@Ann hello" finds both. The contains check skips people
        // already found, and the result follows caption order, then known-list order.
        ArrayList<MentionedUser> found = new ArrayList<>();
        Matcher matcher = MENTION.matcher(caption);
        while (matcher.find()) {
            for (MentionedUser user : known) {
                boolean first = matcher.group(1).equalsIgnoreCase(user.getFirstName());
                boolean last = matcher.group(2) == null || matcher.group(2).equalsIgnoreCase(user.getLastName())
                        || !fullNameKnown(matcher, known);
                if (first && last && !found.contains(user)) {
                    found.add(user);
                }
            }
        }
        return found;
    }

    /** Whether the mention's two words are the first and last name of a known person. */
    private static boolean fullNameKnown(Matcher matcher, ArrayList<MentionedUser> known) {
        // Decides whether a second word belongs to the mention or is just the next word of the
        // caption.
        for (MentionedUser user : known) {
            if (matcher.group(2) != null && matcher.group(1).equalsIgnoreCase(user.getFirstName())
                    && matcher.group(2).equalsIgnoreCase(user.getLastName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setData(int choiceMode, ThumbnailLoader loader, ArrayList<AlbumFile> files) {
        this.loader = loader;
        this.files = files;
        // Raised around the adapter swap so any page-selected callback raised during it is not
        // sent to the listener.
        binding = true;
        pager.setAdapter(new Pages());
        binding = false;
    }

    @Override
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    public void setCurrentItem(int position) {
        binding = true;
        // Jumps without animation; binding stops the page callback from sending this move back as
        // a user selection, and showOptions then fills the fields for the new page.
        pager.setCurrentItem(position, false);
        binding = false;
        showOptions(position);
    }

    @Override
    public void showItem(int position, AlbumFile file) {
        setCurrentItem(position);
        updateFile(file);
    }

    @Override
    public void updateFile(AlbumFile file) {
        RecyclerView.Adapter<?> adapter = pager.getAdapter();
        // indexOf compares with equals; a file not in the list gives -1, so only the options are
        // refreshed.
        int position = files.indexOf(file);
        if (adapter != null && position >= 0) {
            adapter.notifyItemChanged(position);
        }
        // Refreshes the options of the page on screen, which may not be the file just changed.
        showOptions(pager.getCurrentItem());
    }

    /** Shows the caption and name of the file at the position, and the actions that apply to it. */
    public void showOptions(int position) {
        // Also covers an empty list, where the pager's current item is still 0.
        if (position >= files.size()) {
            return;
        }
        AlbumFile file = files.get(position);
        // binding stays raised across both setText calls so the watchers do not report the stored
        // caption and name back as edits, nor rebuild mentions from them.
        binding = true;
        etCaption.setText(file.getCaption());
        etDisplayName.setText(file.getDisplayName());
        binding = false;
        etCaption.setVisibility(allowCaption ? View.VISIBLE : View.GONE);
        // The name field is shown under the same flag as the caption.
        etDisplayName.setVisibility(allowCaption ? View.VISIBLE : View.GONE);
        // Crop shows only for a local image (mediaType 1) with editing allowed; trim, below, only
        // for a local video (mediaType 2).
        ivCrop.setVisibility(allowEdit && !remote && mediaType == 1 ? View.VISIBLE : View.GONE);
        ivTrim.setVisibility(allowEdit && !remote && mediaType == 2 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTitle(String title) {
        toolbar.setTitle(title);
    }

    @Override
    public void setHidden(boolean hidden) {
        pager.setAlpha(hidden ? 0.4f : 1f);
    }

    @Override
    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
        showOptions(pager.getCurrentItem());
    }

    @Override
    public void setInfo(AlbumFile file) {
        // For a duration of 125400 ms this gives 125 s, shown as "2:05" next to the size; a
        // missing file, or a null path turned into the text "null", reads as length 0.
        long seconds = file.getDuration() / 1000;
        String size = Formatter.formatShortFileSize(activity, new java.io.File(String.valueOf(file.getPath())).length());
        tvInfo.setText(String.format(Locale.getDefault(), "%d:%02d  %s", seconds / 60, seconds % 60, size));
    }

    @Override
    public void setPlayerVisible(boolean visible) {
        ivPlay.setVisibility(visible ? View.VISIBLE : View.GONE);
        tvInfo.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRemoteSource(boolean remote) {
        this.remote = remote;
        showOptions(pager.getCurrentItem());
    }

    @Override
    public void setAllowOptions(boolean allowCaption, boolean allowEdit) {
        // Nothing is redrawn here; the flags take effect at the next showOptions call, through
        // setCurrentItem, updateFile, setMediaType or setRemoteSource.
        this.allowCaption = allowCaption;
        this.allowEdit = allowEdit;
    }

    @Override
    public void setTitleColor(int color) {
        toolbar.setTitleTextColor(color);
    }

    @Override
    public void setNavigationColor(int color) {
        if (toolbar.getNavigationIcon() != null) {
            // mutate gives this toolbar its own copy of the drawable, so the tint does not reach
            // other users of the same icon.
            toolbar.getNavigationIcon().mutate().setTint(color);
        }
    }

    @Override
    public void setGroupInfo(GroupDetails details) {
        groupDetails = details;
        // A missing group or an empty group name clears the subtitle.
        toolbar.setSubtitle(details == null || TextUtils.isEmpty(details.getGroupName()) ? null : details.getGroupName());
    }

    /** The pages: each file's picture. */
    public class Pages extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_item_preview, parent, false);
            // An empty anonymous subclass, since RecyclerView.ViewHolder is abstract; the image
            // view is looked up again on each bind.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ImageView image = holder.itemView.findViewById(R.id.ivPreview);
            // Without a loader the page is bound but nothing is loaded into its image.
            if (loader != null) {
                loader.load(image, files.get(position));
            }
        }

        @Override
        public int getItemCount() {
            // Reads the field at call time, so it counts whatever list setData stored last.
            return files.size();
        }
    }
}
