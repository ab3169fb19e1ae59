/*
 * Binds a list of Album products to album_card rows in a RecyclerView, showing name, prices,
 * discount badges, piece count, update text, stock overlay, thumbnail and a favourite heart. Each
 * bind reads the current user's FID from SessionManagement to decide the heart icon, then copies
 * the album's fields into final strings that the click listeners capture. Taps on the thumbnail,
 * the title or the out-of-stock overlay open ProductView with the same set of extras. Share-link
 * taps start a system share chooser. Share-image and heart taps go to the OnItemClick callback
 * given to the constructor.
 */
package com.valbevia.valbevia.CardView;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valbevia.valbevia.Activities.ProductView;
import com.valbevia.valbevia.R;
import com.valbevia.valbevia.Share;
import com.valbevia.valbevia.Support.OnItemClick;
import com.valbevia.valbevia.Support.SessionManagement;

import java.util.HashMap;
import java.util.List;

public class AlbumsAdapter extends RecyclerView.Adapter<AlbumsAdapter.MyViewHolder> {

    /**
     * Used to inflate nothing here but to start activities and load images; it may be a
     * non-Activity context, which is why every Intent below carries FLAG_ACTIVITY_NEW_TASK.
     */
    private Context mContext;
    /**
     * Held by reference from the constructor, so changes the caller makes to this list show up
     * once the adapter is notified.
     */
    private List<Album> albumList;
    /**
     * Receiver for share-image and favourite events; both listeners call it without a null check,
     * so a callback must be supplied.
     */
    private OnItemClick list;
    /**
     * Replaced with a new SessionManagement on every bind; it is only read to get the current
     * user's details.
     */
    private SessionManagement session;

    /**
     * Caches the album_card child views, looked up once per inflated row so binding does not
     * repeat findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, count, price,outstock, update, disc, offer_price, original_price, discount;
        public ImageView thumbnail,fav,outofimage, sharepro;
        public LinearLayout sharepro1, shareimage, addtocart;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            count = (TextView) view.findViewById(R.id.count);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            price = (TextView) view.findViewById(R.id.price);
            fav = (ImageView) view.findViewById(R.id.fav);
            outofimage=(ImageView) view.findViewById(R.id.outofstock);
            outstock=(TextView) view.findViewById(R.id.outstock);
            update=(TextView) view.findViewById(R.id.update);
            sharepro1 = (LinearLayout) view.findViewById(R.id.sharepro1);
            shareimage = (LinearLayout) view.findViewById(R.id.shareimage);
            disc = (TextView) view.findViewById(R.id.disc);
            offer_price = (TextView) view.findViewById(R.id.offer_price);
            original_price = (TextView) view.findViewById(R.id.original_price);
            discount = (TextView) view.findViewById(R.id.discount);
        }
    }

    /**
     * Stores the context, list and callback as given; no copy of the list is taken.
     */
    public AlbumsAdapter(Context mContext, List<Album> albumList, OnItemClick mCallback) {
        this.mContext = mContext;
        this.albumList = albumList;
        this.list = mCallback;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; true would
        // attach it twice.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.album_card, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // position is the adapter position at bind time; every later read of albumList in this
        // method uses it too.
        final Album album = albumList.get(position);
        session = new SessionManagement(mContext);
        HashMap<String, String> user = session.getUserDetails();
        // FID is the logged-in user's id as stored by SessionManagement; it is compared against
        // the album's owner id below.
        String fid = user.get("FID");

        String status = album.getstatus();
        String userid = album.getuser_id();
        // The filled heart shows only when the album's status is exactly "1" and its user_id
        // equals the current FID; both status and FID must be non-null or equals throws. Both
        // branches set an image because rows are recycled and would otherwise keep the previous
        // album's heart.
        if(status.equals("1") && fid.equals(userid)){
            holder.fav.setImageResource(R.drawable.ic_favorite_heart_button);

        }else{
            holder.fav.setImageResource(R.drawable.ic_heart2);
        }
        holder.title.setText(album.getCname());
        holder.offer_price.setText("₹"+album.getPrice());

        Float.parseFloat(album.getPrice());
        Float.parseFloat(album.getPrice());

        // getAverage is treated as the original price and getPrice as the offer price; both must
        // parse as floats or this throws NumberFormatException. Only a result above zero shows the
        // strike-through price and both discount labels, and the else branch hides them again for
        // recycled rows.
        if(Share.getPercentageFromTwoValue(Float.parseFloat(album.getAverage()), Float.parseFloat(album.getPrice())) > 0){
            holder.original_price.setVisibility(View.VISIBLE);
            holder.discount.setVisibility(View.VISIBLE);
            holder.disc.setVisibility(View.VISIBLE);
        } else {
            holder.original_price.setVisibility(View.GONE);
            holder.discount.setVisibility(View.GONE);
            holder.disc.setVisibility(View.GONE);
        }
        // These texts are set even when the views are hidden, so toggling visibility later needs
        // no rebind. The same percentage is formatted two ways: "( N% OFF )" for discount and "N%"
        // for disc.
        holder.original_price.setText("₹"+album.getAverage());
        holder.discount.setText("( ".concat(String.valueOf(Share.getPercentageFromTwoValue(Float.parseFloat(album.getAverage()), Float.parseFloat(album.getPrice())))).concat("% OFF )"));
        holder.disc.setText(String.valueOf(Share.getPercentageFromTwoValue(Float.parseFloat(album.getAverage()), Float.parseFloat(album.getPrice()))).concat("%"));



        // OR-ing the strike-through flag into the existing flags keeps other paint flags, and
        // repeating it on rebinds has no extra effect.
        holder.original_price.setPaintFlags(holder.original_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        holder.price.setText("₹"+album.getPrice());
        // getPsc must be non-null since toString is called on it.
        String psc = album.getPsc().toString();

        // A count of "0" uses INVISIBLE rather than GONE, so the row keeps the space the label
        // would take and stays aligned with rows that show "Pcs: N".
        if("0".equals(psc))
        {
            holder.count.setVisibility(View.INVISIBLE);
        } else {
            holder.count.setVisibility(View.VISIBLE);
            holder.count.setText("Pcs: " + psc);
        }
        String discount = album.getDiscount().toString();
        String updated = album.getupdate();
        holder.update.setText(updated);

        // Matches the exact, case-sensitive text "Out of Stock"; any other stock text, such as "In
        // Stock", hides the overlay.
        if(album.getStock_text().equals("Out of Stock")){
            holder.outofimage.setVisibility(View.VISIBLE);
        }else{
            holder.outofimage.setVisibility(View.GONE);
        }

        album.getSets().equals("");


        // loading album cover using Glide library
        RequestOptions options = new RequestOptions()
                .fitCenter()
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder);

        // The placeholder shows while loading and also replaces a failed or missing image;
        // fitCenter scales the whole image into the thumbnail without cropping.
        Glide.with(mContext).load(album.getImage()).apply(options).into(holder.thumbnail);

        //fill data
        final String datID = String.valueOf(albumList.get(position).getPid());
        final String datImage = String.valueOf(albumList.get(position).getImage());
        final String datName = String.valueOf(albumList.get(position).getName());
        final String datPrice = String.valueOf(albumList.get(position).getPrice());
        final String datCname = String.valueOf(albumList.get(position).getCname());
        final String datPsc = String.valueOf(albumList.get(position).getPsc());
        final String datmoq = String.valueOf(albumList.get(position).getmoq());
        final String datsub = String.valueOf(albumList.get(position).getSubimage());
        final String datsize = String.valueOf(albumList.get(position).getSize());
        final String datother = String.valueOf(albumList.get(position).getOther_detail());
        final String datprotf = String.valueOf(albumList.get(position).getProtid());
        final String datstock = String.valueOf(albumList.get(position).getStock_text());
        final String datfullrate = String.valueOf(albumList.get(position).getfullrate());
        final String datfabricdesc = String.valueOf(albumList.get(position).getfabrice_description());
        final String datsets = String.valueOf(albumList.get(position).getSets());
        final String datupdate = String.valueOf(albumList.get(position).getupdate());
        final String lehenga_fabric = String.valueOf(albumList.get(position).getlehenga_fabric());
        final String blouse_fabric = String.valueOf(albumList.get(position).getblouse_fabric());
        final String saree_fabric = String.valueOf(albumList.get(position).getsaree_fabric());
        final String dupatta_fabric = String.valueOf(albumList.get(position).getdupatta_fabric());
        final String bottom_fabric = String.valueOf(albumList.get(position).getbottom_fabric());
        final String weight = String.valueOf(albumList.get(position).getWeight());
        final String stitch = String.valueOf(albumList.get(position).getstitch());
        final String top_fabric = String.valueOf(albumList.get(position).gettop_fabric());
        final String datgst = String.valueOf(albumList.get(position).getGst());
        final String ideal_for = String.valueOf(albumList.get(position).getideal_for());
        final String product_seo_url = String.valueOf(albumList.get(position).getproduct_seo_url());
        final String product_torates = String.valueOf(albumList.get(position).gettorates());
        // share product link
        holder.sharepro1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = product_seo_url;
                Intent i = new Intent(Intent.ACTION_SEND);

                // NEW_TASK is needed because mContext may not be an Activity, and starting an
                // activity from such a context without it fails.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra(Intent.EXTRA_SUBJECT, "Catalog Store");
                i.putExtra(Intent.EXTRA_TEXT, "https://www.store.example/portfolio/"+""+str);
                i.setType("text/plain");
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(Intent.createChooser(i, "Share"));
            }
        });

        // Thumbnail, title and out-of-stock overlay each build the same ProductView intent with
        // the same extra keys, so adding or renaming an extra means changing all three listeners.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ProductView.class);
                intent.putExtra("ProductID", datID);
                intent.putExtra("ProductImage", datImage);
                intent.putExtra("ProductName", datName);
                intent.putExtra("ProductPrice", datPrice);
                intent.putExtra("ProductCname", datCname);
                intent.putExtra("ProductPsc", datPsc);
                intent.putExtra("ProductMoq", datmoq);
                intent.putExtra("ProductSub", datsub);
                intent.putExtra("ProductSize", datsize);
                intent.putExtra("ProductProtf", datprotf);
                intent.putExtra("ProductStock", datstock);
                intent.putExtra("ProductOther", datother);
                intent.putExtra("ProductFullprice", datfullrate);
                intent.putExtra("ProductFabric", datfabricdesc);
                intent.putExtra("ProductSets", datsets);
                intent.putExtra("ProductUpdate", datupdate);
                intent.putExtra("ProductGst", datgst);

                intent.putExtra("lehenga_fabric", lehenga_fabric);
                intent.putExtra("blouse_fabric", blouse_fabric);
                intent.putExtra("saree_fabric", saree_fabric);
                intent.putExtra("dupatta_fabric", dupatta_fabric);
                intent.putExtra("bottom_fabric", bottom_fabric);
                intent.putExtra("weight", weight);
                intent.putExtra("stitch", stitch);
                intent.putExtra("top_fabric", top_fabric);
                intent.putExtra("ideal_for", ideal_for);
                intent.putExtra("Producttorates", product_torates);

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });

        // Same product-opening intent as the thumbnail listener, so tapping the name behaves the
        // same as tapping the image.
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ProductView.class);
                intent.putExtra("ProductID", datID);
                intent.putExtra("ProductImage", datImage);
                intent.putExtra("ProductName", datName);
                intent.putExtra("ProductPrice", datPrice);
                intent.putExtra("ProductCname", datCname);
                intent.putExtra("ProductPsc", datPsc);
                intent.putExtra("ProductMoq", datmoq);
                intent.putExtra("ProductSub", datsub);
                intent.putExtra("ProductSize", datsize);
                intent.putExtra("ProductProtf", datprotf);
                intent.putExtra("ProductStock", datstock);
                intent.putExtra("ProductOther", datother);
                intent.putExtra("ProductFullprice", datfullrate);
                intent.putExtra("ProductFabric", datfabricdesc);
                intent.putExtra("ProductSets", datsets);
                intent.putExtra("ProductUpdate", datupdate);
                intent.putExtra("ProductGst", datgst);

                intent.putExtra("lehenga_fabric", lehenga_fabric);
                intent.putExtra("blouse_fabric", blouse_fabric);
                intent.putExtra("saree_fabric", saree_fabric);
                intent.putExtra("dupatta_fabric", dupatta_fabric);
                intent.putExtra("bottom_fabric", bottom_fabric);
                intent.putExtra("weight", weight);
                intent.putExtra("stitch", stitch);
                intent.putExtra("top_fabric", top_fabric);
                intent.putExtra("ideal_for", ideal_for);
                intent.putExtra("Producttorates", product_torates);

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });

        // The overlay sits over the thumbnail when shown, so it gets its own listener; without it,
        // taps on an out-of-stock image would not open the product.
        if(album.getStock_text().equals("Out of Stock")){
            holder.outofimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ProductView.class);
                    intent.putExtra("ProductID", datID);
                    intent.putExtra("ProductImage", datImage);
                    intent.putExtra("ProductName", datName);
                    intent.putExtra("ProductPrice", datPrice);
                    intent.putExtra("ProductCname", datCname);
                    intent.putExtra("ProductPsc", datPsc);
                    intent.putExtra("ProductMoq", datmoq);
                    intent.putExtra("ProductSub", datsub);
                    intent.putExtra("ProductSize", datsize);
                    intent.putExtra("ProductProtf", datprotf);
                    intent.putExtra("ProductStock", datstock);
                    intent.putExtra("ProductOther", datother);
                    intent.putExtra("ProductFullprice", datfullrate);
                    intent.putExtra("ProductFabric", datfabricdesc);
                    intent.putExtra("ProductSets", datsets);
                    intent.putExtra("ProductUpdate", datupdate);
                    intent.putExtra("ProductGst", datgst);

                    intent.putExtra("lehenga_fabric", lehenga_fabric);
                    intent.putExtra("blouse_fabric", blouse_fabric);
                    intent.putExtra("saree_fabric", saree_fabric);
                    intent.putExtra("dupatta_fabric", dupatta_fabric);
                    intent.putExtra("bottom_fabric", bottom_fabric);
                    intent.putExtra("weight", weight);
                    intent.putExtra("stitch", stitch);
                    intent.putExtra("top_fabric", top_fabric);
                    intent.putExtra("ideal_for", ideal_for);
                    intent.putExtra("Producttorates", product_torates);

                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });
        }

        // Unlike the captured fields, album.getName() here is read when the tap happens, from the
        // album object bound to this row.
        holder.shareimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                list.shareimg(datID, datImage, album.getName());
            }
        });

        // Reports the product id with the type "catalog" to the callback, then fills the heart at
        // once without waiting for any result; the outline icon comes back only on the next bind
        // if status and FID no longer match.
        holder.fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v != null) {
                    list.onheartchange(datID, "catalog");
                     holder.fav.setImageResource(R.drawable.ic_favorite_heart_button);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // One row per Album; an empty list shows no rows.
        return albumList.size();
    }
}
