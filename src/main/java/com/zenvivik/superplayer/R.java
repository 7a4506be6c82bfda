package com.zenvivik.superplayer;

public final class R {
  private R() {
  }

  public static final class array {
    private array() {
    }

    public static int surah_names;

    static {
      surah_names = 2130903040;
    }
  }

  public static final class color {
    private color() {
    }

    public static int eden_launcher_background;

    static {
      eden_launcher_background = 2130837508;
    }
  }

  public static final class drawable {
    private drawable() {
    }

    public static int bob_default_bg;

    public static int card_live;

    public static int card_movies;

    public static int card_series;

    public static int eden_favorites;

    public static int eden_home;

    public static int eden_launcher_foreground;

    public static int eden_live;

    public static int eden_movies;

    public static int eden_quran;

    public static int eden_radio;

    public static int eden_search;

    public static int eden_series;

    public static int eden_settings;

    public static int eden_store;

    public static int eden_tv_banner;

    public static int quran_cover;

    static {
      bob_default_bg = 2130968577;
      card_live = 2130968578;
      card_movies = 2130968579;
      card_series = 2130968580;
      eden_favorites = 2130968581;
      eden_home = 2130968582;
      eden_launcher_foreground = 2130968583;
      eden_live = 2130968584;
      eden_movies = 2130968585;
      eden_quran = 2130968586;
      eden_radio = 2130968587;
      eden_search = 2130968588;
      eden_series = 2130968589;
      eden_settings = 2130968590;
      eden_store = 2130968591;
      eden_tv_banner = 2130968592;
      quran_cover = 2130968612;
    }
  }

  public static final class mipmap {
    private mipmap() {
    }

    public static int ic_launcher;

    static {
      ic_launcher = 2131230720;
    }
  }

  public static final class xml {
    private xml() {
    }

    public static int file_paths;

    public static int network_security_config;

    static {
      file_paths = 2131492864;
      network_security_config = 2131492865;
    }
  }
}
