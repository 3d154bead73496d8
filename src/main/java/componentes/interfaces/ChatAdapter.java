/*
 * Renders chat messages as rows with a title, a text and a date, and draws highlighted messages
 * differently. createHolder inflates mod_chat_items_a and stores the parent's context and two
 * SharedPreferences. bindHolder fills a row from the message at that position. The RecyclerView
 * overrides only forward to these two methods.
 */
package componentes.interfaces;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.turadioinfo.app251903radiovision.R;

import java.util.ArrayList;

public class ChatAdapter extends RecyclerView.Adapter {

    private ArrayList<ChatMessage> messages;
    SharedPreferences compPrefs;
    SharedPreferences compRiPrefs;
    Context context;
    /**
     * Set from the constructor, while context is replaced in createHolder with the RecyclerView's
     * own context.
     */
    Context activityContext;

    public ChatAdapter(ArrayList<ChatMessage> messages, Context context) {
        this.activityContext = context;
        this.messages = messages;
    }

    class ChatViewHolder extends RecyclerView.ViewHolder{

        private TextView titleText;
        private TextView messageText;
        private TextView dateText;
        public RelativeLayout container;

        ChatViewHolder(View itemView) {
            super(itemView);
            // The background colour is set on this container, so the layout must give R.id.fe a
            // RelativeLayout.
            container = (RelativeLayout) itemView.findViewById(R.id.fe);
            messageText = (TextView) itemView.findViewById(R.id.ddf);
            titleText = (TextView) itemView.findViewById(R.id.titulo);
            dateText = (TextView) itemView.findViewById(R.id.fecha);
        }
    }

    public ChatViewHolder createHolder(ViewGroup parent, int viewType) {
        compPrefs = parent.getContext().getSharedPreferences("COMP", Context.MODE_PRIVATE);
        compRiPrefs = parent.getContext().getSharedPreferences("COMP_RI", Context.MODE_PRIVATE);
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.mod_chat_items_a, parent, false);
        return new ChatViewHolder(view);
    }

    public void bindHolder(final ChatViewHolder holder, final int position) {

        holder.titleText.setText(messages.get(position).getTitle());
        holder.messageText.setText(messages.get(position).getText());
        holder.dateText.setText(messages.get(position).getDate());


        // "SI" marks a highlighted message whose title is hidden
        if(messages.get(position).getHighlighted().equals("SI")){
            // getHighlighted() must not be null, or equals throws NullPointerException; any value
            // other than exactly "SI", such as "si", takes the normal branch.
            holder.container.setBackgroundColor(Color.parseColor("#FFD89D"));
            holder.titleText.setVisibility(View.GONE);
        }else{
            // Both branches set the colour and the title visibility because holders are reused: a
            // row once highlighted would otherwise keep its colour and hidden title when bound to
            // a normal message.
            holder.container.setBackgroundColor(Color.parseColor("#f4f3f3"));
            holder.titleText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ChatViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

}
