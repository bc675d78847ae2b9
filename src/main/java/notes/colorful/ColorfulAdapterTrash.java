/*
 * Binds a list of Card records to card views in a RecyclerView, sliding each card in from the left
 * as it is bound. onCreateViewHolder inflates the card layout and its ColorfulViewHolder caches
 * the child views. onBindViewHolder first starts the slide animation, then colours, dates and
 * shows or hides the card's fields by its background and secure flag. The list passed to the
 * constructor is the one the adapter edits, so addItem, removeAt and removeAll change the caller's
 * list. Each of them follows the change with a notice so the RecyclerView stays in step.
 */
package notes.colorful;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ColorfulAdapterTrash extends RecyclerView.Adapter<ColorfulAdapterTrash.ColorfulViewHolder>{

    /**
     * The constructor swaps this empty list for the caller's own list object, so both see every
     * insertion and removal.
     */
    private List<Card> card = new ArrayList<>();
    private Context context;
    private int lastPosition = -1;

    public ColorfulAdapterTrash(Context context,ArrayList<Card> card){
        this.card=card;
        this.context=context;
    }


    @Override
    public int getItemCount() {
        return card.size();
    }

    @Override
    public void onBindViewHolder(ColorfulViewHolder colorfulViewHolder, int position) {

        // The animation starts on every bind, not just the first. A card scrolled back into view
        // slides in again.
        setAnimation(colorfulViewHolder.itemView, position);


        lastPosition = position;
        Card ci = card.get(position);
        String key = ci.getSecure();

        // Exactly "#F5F5F5" gets black text with dark icons, and every other background gets white
        // text with white icons. The string comparison is case-sensitive.
        if(!ci.getBackKolor().equals("#F5F5F5")) {
            colorfulViewHolder.vImgViewKey.setImageResource(R.drawable.ic_lockednotewhite);
            colorfulViewHolder.vLineDate.setTextColor(Color.WHITE);
            colorfulViewHolder.vLine2.setTextColor(Color.WHITE);
            colorfulViewHolder.vLine2.setLinkTextColor(Color.WHITE);
            colorfulViewHolder.vLinePlace.setTextColor(Color.WHITE);
            colorfulViewHolder.vLineDate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.datepickwhite, 0, 0, 0);
            colorfulViewHolder.vLinePlace.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_openmapwhite, 0, 0, 0);

        }else{
            colorfulViewHolder.vImgViewKey.setImageResource(R.drawable.ic_lockednote);
            colorfulViewHolder.vLineDate.setTextColor(Color.BLACK);
            colorfulViewHolder.vLine2.setTextColor(Color.BLACK);
            colorfulViewHolder.vLine2.setLinkTextColor(Color.BLACK);
            colorfulViewHolder.vLinePlace.setTextColor(Color.BLACK);
            colorfulViewHolder.vLineDate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.datepick, 0, 0, 0);
            colorfulViewHolder.vLinePlace.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_openmap, 0, 0, 0);
        }
        colorfulViewHolder.vLineID.setText(ci.getLineId());
        colorfulViewHolder.vLine1.setText(ci.getLine1());
        colorfulViewHolder.vLine2.setText(ci.getLine2());
        colorfulViewHolder.vLinePlace.setText(ci.getPlace());
        // The first two characters of the stored date must parse as an integer, or
        // NumberFormatException is thrown. When day, month and year match today's, the date must
        // contain a comma. Today's "07-..., 10:30" shows "Today 10:30".
        if((Config.getDate()-Integer.parseInt(ci.getLineDate().substring(0, 2)))==0 && ci.getLineDate().startsWith(Config.getNow().substring(0, 10))){
            colorfulViewHolder.vLineDate.setText("Today"+ci.getLineDate().split(",")[1]);
        }else{
            colorfulViewHolder.vLineDate.setText(ci.getLineDate());
        }

        // Throws IllegalArgumentException when the stored background is not a colour string
        // Color.parseColor accepts.
        colorfulViewHolder.cardView.setCardBackgroundColor(Color.parseColor(ci.getBackKolor()));

        // Content is shown only when the secure flag is exactly "false". A null flag throws
        // NullPointerException at this call.
        if(key.equals("false")){
            colorfulViewHolder.vImgViewKey.setVisibility(View.GONE);
            // This adapter never sets the background behind vLine1, so that strip keeps the
            // layout's background whether or not a picture is present.
            if(ci.getImgViewItem()!=null){
                if(ci.getImgViewItem().length()!=0){
                    // Glide fetches the URI off the main thread into vImgView. The dark image
                    // placeholder shows until the picture arrives, which then fades in.
                    Glide
                            .with(context)
                            .load(Uri.parse(ci.getImgViewItem()))
                            .placeholder(R.drawable.ic_material_image_dark)
                            .animate(R.anim.abc_fade_in)
                            .into(colorfulViewHolder.vImgView);
                    // Over a picture, vLine1 text is white whatever the card background is.
                    colorfulViewHolder.vLine1.setTextColor(Color.WHITE);
                    colorfulViewHolder.vImgView.setVisibility(View.VISIBLE);
                }else {
                    // With no picture, vLine1 text colour follows the same background rule as the
                    // other lines, and the image view is removed from layout.
                    if (!ci.getBackKolor().equals("#F5F5F5")) {
                        colorfulViewHolder.vLine1.setTextColor(Color.WHITE);
                    } else {
                        colorfulViewHolder.vLine1.setTextColor(Color.BLACK);
                    }
                    colorfulViewHolder.vImgView.setVisibility(View.GONE);
                }
            }else{
                if (!ci.getBackKolor().equals("#F5F5F5")) {
                    colorfulViewHolder.vLine1.setTextColor(Color.WHITE);
                } else {
                    colorfulViewHolder.vLine1.setTextColor(Color.BLACK);
                }
                colorfulViewHolder.vImgView.setVisibility(View.GONE);
            }
            // Each blank field is set to GONE, so an empty place, vLine1 or vLine2 leaves no gap
            // in the card.
            if(!ci.getPlace().equals("")) {
                colorfulViewHolder.vLinePlace.setVisibility(View.VISIBLE);
            }else{
                colorfulViewHolder.vLinePlace.setVisibility(View.GONE);
            }
            if(!ci.getLine1().equals("")) {
                colorfulViewHolder.vLine1.setVisibility(View.VISIBLE);
            }else{
                colorfulViewHolder.vLine1.setVisibility(View.GONE);
            }
            if(!ci.getLine2().equals("")) {
                colorfulViewHolder.vLine2.setVisibility(View.VISIBLE);
            }else{
                colorfulViewHolder.vLine2.setVisibility(View.GONE);
            }


        }else{
            // Locked: the lock icon appears and the four content views are hidden. Their colours
            // still get set above, but are not seen while GONE.
            colorfulViewHolder.vImgViewKey.setVisibility(View.VISIBLE);
            colorfulViewHolder.vLine1.setVisibility(View.GONE);
            colorfulViewHolder.vImgView.setVisibility(View.GONE);
            colorfulViewHolder.vLine2.setVisibility(View.GONE);
            colorfulViewHolder.vLinePlace.setVisibility(View.GONE);
        }


    }

    public void removeAt(int position) {
        // A position outside the list throws IndexOutOfBoundsException. Cards from that position
        // on are rebound because their positions dropped by one.
        card.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, card.size());
    }

    public void removeAll(){
        // Clears the caller's list too and refreshes the whole view in one step.
        card.clear();
        this.notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return card.isEmpty();
    }



    public static class ColorfulViewHolder extends RecyclerView.ViewHolder {
        protected TextView vLineID;
        protected TextView vLine1;
        protected TextView vLine2;
        protected TextView vLinePlace;
        protected TextView vLineDate;
        protected ImageView vImgView;
        protected ImageView vImgViewKey;
        protected CardView cardView;



        public ColorfulViewHolder(View v) {
            // Resolves the card's child views once per inflated card. findViewById returns null
            // for an id absent from cardlayout.
            super(v);
            vLineID = (TextView)  v.findViewById(R.id.lineid);
            vLine1 = (TextView)  v.findViewById(R.id.line1);
            vLine2 = (TextView)  v.findViewById(R.id.line2);
            vLinePlace = (TextView)  v.findViewById(R.id.lineplace);
            vLineDate = (TextView)  v.findViewById(R.id.lineDate);
            vImgView = (ImageView) v.findViewById(R.id.imageViewItem);
            vImgViewKey = (ImageView) v.findViewById(R.id.imageViewLocked);
            cardView = (CardView) v.findViewById(R.id.card_view);


        }
    }

    public void addItem(Card item) {
        // Inserting at index 0 puts the newest card on top. The range notice rebinds every row,
        // and each rebind replays its slide animation.
        card.add(0, item);
        notifyItemInserted(0);
        notifyItemRangeChanged(0, card.size());
    }
    public ColorfulViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passes the parent for layout params but attachToRoot false, as RecyclerView attaches
        // item views itself.
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.cardlayout, viewGroup, false);

        return new ColorfulViewHolder(itemView);
    }

    /**
     * Uses the platform's slide_in_left animation, with a duration that grows 50 ms per position.
     * Position 0 slides for 200 ms, position 4 for 400 ms and position 20 for 1200 ms, and the
     * value is not capped.
     */
    private void setAnimation(View viewToAnimate, int position)
    {
        Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
        animation.setDuration(position*50+200);
        viewToAnimate.startAnimation(animation);
    }






}
