package app.tv;

import java.util.ArrayList;
import java.util.Map;

// EPG grouped by day (IptvRepository.groupEpgByDate), kept only for the day dateKey ("yyyy-MM-dd").
public final class EpgDays {
    private EpgDays() {
    }

    public static ArrayList<Map<String, Object>> ofDate(String dateKey, ArrayList<Map<String, Object>> programmes) {
        ArrayList<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> day : AppConfig.groupEpgByDate(programmes)) {
            if (dateKey.equals(day.get("date"))) {
                result.add(day);
            }
        }
        return result;
    }
}
