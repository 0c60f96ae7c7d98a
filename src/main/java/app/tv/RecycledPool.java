package app.tv;

import androidx.recyclerview.widget.RecyclerView;

// RecyclerView.RecycledViewPool under the app's local name (a pool shared by nested lists).
public class RecycledPool extends RecyclerView.RecycledViewPool {
}
