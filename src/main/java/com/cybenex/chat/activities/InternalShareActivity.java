package com.cybenex.chat.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.IdRes;
import app.LayoutRes;
import app.api.ApiManager;

import com.cybenex.base.model.UserData;
import com.cybenex.util.Utilities;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Finds a person to chat with: the people the user can chat with (the server's "chat/user" list); the one
 * picked is returned as "extra_user" (with the room id when there is a room with them already).
 */
public class InternalShareActivity extends AppCompatActivity {

    public static final String EXTRA_USER = "extra_user";

    public final List<UserData> users = new ArrayList<>();
    public final CompositeDisposable disposables = new CompositeDisposable();
    public RecyclerView rvUsers;
    public UserAdapter adapter;

    public static void startForResult(int requestCode, Fragment fragment) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), InternalShareActivity.class), requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_internal_share);
        rvUsers = findViewById(IdRes.rvShareUsers);
        rvUsers.setLayoutManager(new LinearLayoutManager(this));
        adapter = new UserAdapter();
        rvUsers.setAdapter(adapter);
        loadUsers("", 0);
    }

    public void loadUsers(String search, int offset) {
        disposables.add(ApiManager.getInstance().mainApi.getChatUsers(search, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    if (offset == 0) {
                        users.clear();
                    }
                    if (model.getData() != null) {
                        users.addAll(model.getData());
                    }
                    adapter.notifyDataSetChanged();
                }, Utilities::Log));
    }

    public void pick(UserData user) {
        Intent data = new Intent();
        data.putExtra(EXTRA_USER, user);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }

    public class UserAdapter extends RecyclerView.Adapter<UserViewHolder> {

        @NonNull
        @Override
        public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new UserViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull UserViewHolder holder, int position) {
            UserData user = users.get(position);
            holder.name.setText(Utilities.getName(user.getFirstName(), user.getLastName() == null ? "" : user.getLastName()));
            holder.itemView.setOnClickListener(view -> pick(user));
        }

        @Override
        public int getItemCount() {
            return users.size();
        }
    }

    public static class UserViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;

        public UserViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(android.R.id.text1);
        }
    }
}
