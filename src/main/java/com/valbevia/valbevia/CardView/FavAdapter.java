/*
 * Binds a list of Fav items to cards inflated from album_fav in a RecyclerView. For each position
 * it fills in the prices, percentage off, piece count, update text and stock badge, loads the
 * image with Glide, and wires four click targets. Image sharing and deletion go to the OnItemClick
 * callback, text sharing opens the system share chooser, and tapping the thumbnail or title starts
 * ProductView with the product's fields as String extras. The adapter never changes albumList
 * itself, so after a delete its owner must update the list and notify the adapter.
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
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valbevia.valbevia.Activities.ProductView;
import com.valbevia.valbevia.R;
import com.valbevia.valbevia.Share;
import com.valbevia.valbevia.Support.OnItemClick;
import com.valbevia.valbevia.Support.SessionManagement;

import java.util.HashMap;
import java.util.List;

public class FavAdapter extends RecyclerView.Adapter<FavAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Held by reference, so changes the owner makes to this list appear after a notify call;
     * getItemCount reads its size directly.
     */
    private List<Fav> albumList;
    /**
     * Receives image-share and delete requests; if it is null, tapping either of those buttons
     * throws NullPointerException.
     */
    private OnItemClick list;
    /**
     * Created again on every bind instead of once in the constructor.
     */
    private SessionManagement session;


    /**
     * Looks up each card view once, when the holder is created, so onBindViewHolder only has to
     * set values. The ids are resolved against the album_fav layout inflated in
     * onCreateViewHolder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, count,price,update,discount,disc,original_price,offer_price,outstock;

        public ImageView thumbnail,sharepro,favdelete,outofimage;

        public LinearLayout addtocart,sharepro1,shareimage;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            count = (TextView) view.findViewById(R.id.count);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            price=(TextView) view.findViewById(R.id.price);
            favdelete=(ImageView)view.findViewById(R.id.favdelete);
            outofimage=(ImageView)view.findViewById(R.id.outofstock);
            outstock=(TextView)view.findViewById(R.id.outstock);
            update = (TextView) view.findViewById(R.id.update);
            sharepro1=(LinearLayout)view.findViewById(R.id.sharepro_fav);
            shareimage=(LinearLayout)view.findViewById(R.id.shareimage);
            disc=(TextView)view.findViewById(R.id.disc);
            offer_price=(TextView)view.findViewById(R.id.offer_price);
            original_price=(TextView)view.findViewById(R.id.original_price);
            discount=(TextView)view.findViewById(R.id.discount);
        }
    }


    /**
     * The context is used for SessionManagement, Glide, Toast and every startActivity call.
     */
    public FavAdapter(Context mContext, List<Fav> albumList,OnItemClick list) {
        this.mContext = mContext;
        this.albumList = albumList;
        this.list=list;
    }

    @Override

    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself while the
        // parent's layout params are still applied.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.album_fav, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * Runs on every bind, including when a recycled holder is reused. For that reason each
     * visibility that depends on the item is set in both branches, so a previous row's state never
     * carries over.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Fav album = albumList.get(position);
        session = new SessionManagement(mContext);
        HashMap<String, String> user = session.getUserDetails();
        String FID= user.get("FID");
        String status=album.getstatus();
        String user_id=album.getuser_id();
        holder.title.setText(album.getCname());
        holder.offer_price.setText("₹"+album.getPrice());
        float off=Float.parseFloat(album.getPrice());
        float price=Float.parseFloat(album.getPrice());
        // Float.parseFloat throws NumberFormatException for non-numeric text and
        // NullPointerException for null, so average and price must both be numeric strings.
        int percentage = Share.getPercentageFromTwoValue(Float.parseFloat(album.getAverage()), Float.parseFloat(album.getPrice()));

        // A positive percentage shows the struck-through original price and both discount labels;
        // zero or a negative value hides all three.
        if (percentage>0){
            holder.original_price.setVisibility(View.VISIBLE);
            holder.discount.setVisibility(View.VISIBLE);
            holder.disc.setVisibility(View.VISIBLE);
        }
        else {
            holder.original_price.setVisibility(View.GONE);
            holder.discount.setVisibility(View.GONE);
            holder.disc.setVisibility(View.GONE);
        }
        holder.original_price.setText("₹"+ album.getAverage());
        // The helper is called again here with the same inputs, so this label shows the same
        // number as percentage.
        holder.discount.setText("( "+Share.getPercentageFromTwoValue(Float.parseFloat(album.getAverage()), Float.parseFloat(album.getPrice()))+"% OFF )");
        holder.disc.setText(Share.getPercentageFromTwoValue(Float.parseFloat(album.getAverage()), Float.parseFloat(album.getPrice()))+"%");
        // OR-ing the flag keeps any existing paint flags, and because every bind sets it, a
        // recycled view always has the strike-through.
        holder.original_price.setPaintFlags( holder.original_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        holder.price.setText("₹"+album.getPrice());
        final String psc = album.getPsc().toString();
        // Only the exact string "0" hides the piece count. INVISIBLE keeps the view's space so the
        // card layout does not shift. For example, psc "12" shows "Pcs: 12".
        if(psc.equals("0"))
        {
            holder.count.setVisibility(View.INVISIBLE);
        }
        else
        {
            holder.count.setVisibility(View.VISIBLE);
            holder.count.setText("Pcs: "+psc);
        }
        // This check runs after the percentage block and overrides it for disc. With discount
        // "15", disc shows "15%" even if the computed percentage was 0; with "0" or "", disc is
        // hidden even when the percentage is positive. A null discount throws here.
        final String discount = album.getDiscount().toString();
        if(discount.equals("0")||discount.equals("")){
            holder.disc.setVisibility(View.GONE);
            holder.disc.setVisibility(View.INVISIBLE);
        }
        else{
            System.out.println("-"+discount+ "-");
            holder.disc.setVisibility(View.VISIBLE);
            holder.disc.setText(discount + "%");
        }


        holder.update.setText(album.getupdate());

        // Exact, case-sensitive match; any other stock text hides the badge.
        if(album.getStock_text().equals("Out of Stock")){
            holder.outofimage.setVisibility(View.VISIBLE);
        }
        else {
            holder.outofimage.setVisibility(View.GONE);
        }

        if(album.getSets().equals("")){
            holder.outstock.setVisibility(View.GONE);
        }
        else {
            holder.outstock.setVisibility(View.GONE);
            holder.outstock.setText(album.getSets());
        }

        // The same placeholder drawable is shown while the image loads and when the load fails,
        // and fitCenter scales the image to fit the thumbnail without cropping.
        RequestOptions requestOptions = new RequestOptions().fitCenter().placeholder(R.drawable.placeholder).error(R.drawable.placeholder);

        Glide.with(mContext).load(album.getImage())
                .apply(requestOptions)
                .into(holder.thumbnail);

        // These values are copied into final locals at bind time because the anonymous listeners
        // below can only capture final or effectively final variables. String.valueOf turns a null
        // field into the text "null", so the extras never carry a null reference.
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
        final String datgst = String.valueOf(albumList.get(position).getgst_price());
        final String lehenga_fabric = String.valueOf(albumList.get(position).getlehenga_fabric());
        final String blouse_fabric = String.valueOf(albumList.get(position).getblouse_fabric());
        final String saree_fabric = String.valueOf(albumList.get(position).getsaree_fabric());
        final String dupatta_fabric = String.valueOf(albumList.get(position).getdupatta_fabric());
        final String bottom_fabric = String.valueOf(albumList.get(position).getbottom_fabric());
        final String weight= String.valueOf(albumList.get(position).getWeight());
        final String stitch = String.valueOf(albumList.get(position).getstitch());
        final String top_fabric = String.valueOf(albumList.get(position).gettop_fabric());
        final String datgst1 = String.valueOf(albumList.get(position).getGst());
        final String ideal_for = String.valueOf(albumList.get(position).getideal_for());
        final String product_seo_url = String.valueOf(albumList.get(position).getproduct_seo_url());
        final String product_torates = String.valueOf(albumList.get(position).gettorates());
        // The name is read from album when the view is tapped, while the id and image come from
        // the bind-time copies; all three refer to the same Fav object.
        holder.shareimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.shareimg(datID,datImage,album.getName());
            }
        });

        holder.sharepro1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String prolink=product_seo_url;
                // Builds a plain-text share whose body is a fixed web address followed by
                // product_seo_url, then lets the user pick the target app through the system
                // chooser.
                Intent i2 = new Intent(android.content.Intent.ACTION_SEND);
                i2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i2.putExtra(Intent.EXTRA_SUBJECT, "Storefront");
                i2.putExtra(Intent.EXTRA_TEXT, "https://www.storefront.example/portfolio/"+prolink);
                i2.setType("text/plain");
                i2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(Intent.createChooser(i2, "Share"));
            }
        });

        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the product screen with every field as a String extra, so these key names
                // must match the ones ProductView reads. ProductGst carries getGst rather than the
                // gst_price value, and product_seo_url is not sent.
                Intent k= new Intent(mContext, ProductView.class);
                k.putExtra("ProductID",datID);
                k.putExtra("ProductImage",(datImage));
                k.putExtra("ProductName", (datName));
                k.putExtra("ProductPrice",(datPrice));
                k.putExtra("ProductCname",(datCname));
                k.putExtra("ProductPsc",(datPsc));
                k.putExtra("ProductMoq",(datmoq));
                k.putExtra("ProductSub",(datsub));
                k.putExtra("ProductSize",(datsize));
                k.putExtra("ProductProtf",(datprotf));
                k.putExtra("ProductStock",(datstock));
                k.putExtra("ProductOther",(datother));
                k.putExtra("ProductFullprice",(datfullrate));
                k.putExtra("ProductFabric",(datfabricdesc));
                k.putExtra("ProductSets",(datsets));
                k.putExtra("ProductUpdate",(datupdate));
                k.putExtra("ProductGst",(datgst1));
                k.putExtra("lehenga_fabric",(lehenga_fabric));
                k.putExtra("blouse_fabric",(blouse_fabric));
                k.putExtra("saree_fabric",(saree_fabric));
                k.putExtra("dupatta_fabric",(dupatta_fabric));
                k.putExtra("bottom_fabric",(bottom_fabric));
                k.putExtra("weight",(weight));
                k.putExtra("stitch",(stitch));
                k.putExtra("top_fabric",(top_fabric));
                k.putExtra("ideal_for",(ideal_for));
                k.putExtra("Producttorates",(product_torates));
                // FLAG_ACTIVITY_NEW_TASK allows startActivity from a context that is not an
                // Activity; without it such a call throws.
                k.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                k.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                mContext.startActivity(k);
            }
        });

        // Builds the same intent as the thumbnail tap, so any key added to one must also be added
        // here to keep both entry points equal.
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent k= new Intent(mContext, ProductView.class);
                k.putExtra("ProductID",datID);
                k.putExtra("ProductImage",(datImage));
                k.putExtra("ProductName", (datName));
                k.putExtra("ProductPrice",(datPrice));
                k.putExtra("ProductCname",(datCname));
                k.putExtra("ProductPsc",(datPsc));
                k.putExtra("ProductMoq",(datmoq));
                k.putExtra("ProductSub",(datsub));
                k.putExtra("ProductSize",(datsize));
                k.putExtra("ProductProtf",(datprotf));
                k.putExtra("ProductStock",(datstock));
                k.putExtra("ProductOther",(datother));
                k.putExtra("ProductFullprice",(datfullrate));
                k.putExtra("ProductFabric",(datfabricdesc));
                k.putExtra("ProductSets",(datsets));
                k.putExtra("ProductUpdate",(datupdate));
                k.putExtra("ProductGst",(datgst1));
                k.putExtra("lehenga_fabric",(lehenga_fabric));
                k.putExtra("blouse_fabric",(blouse_fabric));
                k.putExtra("saree_fabric",(saree_fabric));
                k.putExtra("dupatta_fabric",(dupatta_fabric));
                k.putExtra("bottom_fabric",(bottom_fabric));
                k.putExtra("weight",(weight));
                k.putExtra("stitch",(stitch));
                k.putExtra("top_fabric",(top_fabric));
                k.putExtra("ideal_for",(ideal_for));
                k.putExtra("Producttorates",(product_torates));
                k.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                k.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(k);
            }
        });

        // The toast is shown before the callback runs and does not depend on its result. The
        // adapter passes the product id and the fixed type "catalog" and leaves removal and
        // notification to the owner.
        holder.favdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(mContext,"Deleted",Toast.LENGTH_LONG).show();
                list.onDeleteChange(datID,"catalog");
            }
        });

    }
    /**
     * Throws NullPointerException if the adapter was constructed with a null list.
     */
    @Override
    public int getItemCount() {
        return albumList.size();
    }
}
