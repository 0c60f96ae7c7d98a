package app.tv;

// AppState is AppConfig under another name: its static members are AppConfig's.
public class AppState extends AppConfig {
    private AppState() {
    }
}
