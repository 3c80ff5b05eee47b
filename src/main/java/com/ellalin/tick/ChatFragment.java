package com.ellalin.tick;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quickblox.chat.model.QBDialog;

import core.ChatService;

/**
 * The chat tab of ViewPagerActivity: the private dialog passed as "dialog1" with the person shown
 * there.
 */
public class ChatFragment extends Fragment {

    private ChatConversation conversation;

    public ChatFragment() {
    }

    public static ChatFragment newInstance() {
        return new ChatFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_messages, container, false);
        // ViewPager_Empalldetails passes no dialog, and no one is logged in to chat yet when the
        // process was restarted on this screen.
        QBDialog dialog = getArguments() == null ? null : (QBDialog) getArguments().getSerializable("dialog1");
        if (dialog != null && ChatService.getInstance().getCurrentUser() != null) {
            conversation = new ChatConversation(getActivity(), view, dialog, "ChatFragment");
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (conversation != null) {
            conversation.release();
            conversation = null;
        }
    }

    public interface OnFragmentInteractionListener2 {
        void onFragmentInteraction(Uri uri);
    }
}
