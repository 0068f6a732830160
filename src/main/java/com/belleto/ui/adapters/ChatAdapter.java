/*
 * Shows chat messages, with a different row layout for the user's own messages and incoming ones.
 * getItemViewType returns 0 for own messages and 1 for incoming. onCreateViewHolder uses that to
 * pick the layout, and onBindViewHolder derives ownership from it again. Each row's text color,
 * bubble background and status symbol come from the message's failed and pending flags together
 * with ownership.
 */
package com.belleto.ui.adapters;

import chat.ChatMessage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belleto.R;

import java.util.List;

public class ChatAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Comes only from the constructor and is used to resolve colors and drawables while binding.
     */
    private Context context;
    private List<ChatMessage> messages;

    public ChatAdapter(Context _context, List<ChatMessage> _messages)
    {
        messages = _messages;
        context = _context;
    }

    /**
     * Replaces the list reference and redraws all rows, so view types are recomputed.
     */
    public void setMessages(@NonNull List<ChatMessage> _messages)
    {
        messages = _messages;
        notifyDataSetChanged();
    }

    @Override
    protected void finalize() throws Throwable {

        context = null;

        super.finalize();
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // messages.get throws if position is out of range; RecyclerView passes only positions
        // below getItemCount.
        return messages.get(position).mine ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final ChatMessage message = messages.get(position);

        // Recomputing ownership through the view type keeps binding consistent with the layout
        // chosen in onCreateViewHolder.
        final boolean chatOwner = (getItemViewType(position) == 0);

        ViewHolderChatMessage cm = (ViewHolderChatMessage)holder;

        cm.mText.setText(message.text);
        // Grey when the message failed or is an incoming delivered message, white otherwise. For
        // example, an own message that is delivered or pending is white, while an incoming
        // delivered one is grey.
        cm.mText.setTextColor(context.getResources().getColor(message.failed || (!message.pending && !chatOwner) ? R.color.grey : R.color.white));
        // Background priority is failed, then pending, then own, then incoming. A failed own
        // message uses the failed shape.
        cm.mBgrLayout.setBackground(context.getResources().getDrawable(message.failed ? R.drawable.message_shape_failed : message.pending ? R.drawable.message_shape : chatOwner ? R.drawable.message_shape_my : R.drawable.message_shape_incoming));
        // The status symbol is shown only while the message is failed or pending.
        cm.mStatusText.setVisibility(message.failed || message.pending ? View.VISIBLE : View.GONE);
        // Failed and pending each get their own symbol. The text is set even when hidden, so a
        // recycled row never keeps an old one.
        cm.mStatusText.setText(message.failed ? "⛔" : "🕒︎");
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

           // viewType 1 (incoming) uses message_lesson; 0 (own) uses my_message_lesson.
           if (viewType == 1)
               return new ViewHolderChatMessage(inflater.inflate(R.layout.message_lesson, parent, false));

           return new ViewHolderChatMessage(inflater.inflate(R.layout.my_message_lesson, parent, false));
    }

    public class ViewHolderChatMessage extends RecyclerView.ViewHolder {

        @BindView(R.id.mText)
        TextView mText;

        @BindView(R.id.mMessageStatus)
        TextView mStatusText;

        @BindView(R.id.mBgrLayout)
        LinearLayout mBgrLayout;

        private ViewHolderChatMessage(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
