package app.tv;

// IptvClient is AppConfig under another name: its static members are AppConfig's.
public class IptvClient extends AppConfig {
    private IptvClient() {
    }
}
