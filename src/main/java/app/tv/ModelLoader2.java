package app.tv;

// Glide's ModelLoader contract under the local name: builds the load of a model.
public interface ModelLoader2 {
    LoadEntry buildLoadData(Object model, int width, int height, LoadOptions loadOptions);

    boolean handles(Object model);
}
