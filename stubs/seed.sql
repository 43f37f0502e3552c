-- Seed data of the Supabase stand-in (supabase_stub.py). {base} becomes the stand-in's own address.
CREATE TABLE categories (
    id INTEGER PRIMARY KEY,
    name TEXT NOT NULL
);
CREATE TABLE channels (
    id INTEGER PRIMARY KEY,
    category_id INTEGER REFERENCES categories(id),
    channel_name TEXT NOT NULL,
    logo_url TEXT,
    m3u_url TEXT NOT NULL,
    created_at TEXT
);
CREATE TABLE ad_settings (
    id INTEGER PRIMARY KEY,
    platform TEXT NOT NULL,
    is_enabled BOOLEAN NOT NULL
);
CREATE TABLE banner (
    id TEXT PRIMARY KEY,
    home_team TEXT NOT NULL,
    away_team TEXT NOT NULL,
    home_logo TEXT,
    away_logo TEXT,
    home_score INTEGER,
    away_score INTEGER,
    league_name TEXT,
    league_logo TEXT,
    status TEXT NOT NULL,
    current_minute INTEGER,
    match_time TEXT,
    stream_url TEXT,
    channel_id INTEGER,
    sort_order INTEGER,
    is_active BOOLEAN NOT NULL
);

INSERT INTO categories (id, name) VALUES
    (1, 'رياضة'),
    (2, 'أخبار'),
    (3, 'أفلام');

INSERT INTO channels (id, category_id, channel_name, logo_url, m3u_url, created_at) VALUES
    (1, 1, 'Galbetro Sports 1', '{base}/media/logo.png', '{base}/media/live/index.m3u8', '2026-06-01T10:00:00Z'),
    (2, 2, 'Nile News', '{base}/media/logo.png', '{base}/media/tone.mp4', '2026-06-01T10:05:00Z'),
    (3, 1, 'Galbetro Sports 2', '{base}/media/logo.png', '{base}/media/live/index.m3u8', '2026-06-01T10:10:00Z'),
    (4, 3, 'Cinema Classic', '{base}/media/logo.png', '{base}/media/tone.mp4', '2026-06-01T10:15:00Z'),
    (5, 2, 'Gulf News 24', NULL, '{base}/media/gone.m3u8', '2026-06-01T10:20:00Z');

INSERT INTO ad_settings (id, platform, is_enabled) VALUES
    (1, 'admob', 1),
    (2, 'unity', 0);

INSERT INTO banner (id, home_team, away_team, home_logo, away_logo, home_score, away_score, league_name, league_logo,
                    status, current_minute, match_time, stream_url, channel_id, sort_order, is_active) VALUES
    ('m1', 'المغرب', 'إسبانيا', '{base}/media/logo.png', '{base}/media/logo.png', 1, 0, 'كأس العالم 2026', '{base}/media/logo.png',
     'live', 63, '20:00', '{base}/media/live/index.m3u8', 1, 1, 1),
    ('m2', 'السعودية', 'الأرجنتين', NULL, NULL, NULL, NULL, 'كأس العالم 2026', '{base}/media/logo.png',
     'upcoming', NULL, '18:00', '{base}/media/tone.mp4', 3, 1, 1),
    ('m3', 'الهلال', 'النصر', NULL, NULL, 2, 2, 'الدوري السعودي', NULL,
     'finished', NULL, '16:00', NULL, NULL, 2, 1),
    ('m4', 'الاتحاد', 'الأهلي', NULL, NULL, 0, 1, 'الدوري السعودي', NULL,
     'live', 12, '21:30', '{base}/media/live/index.m3u8', 1, 3, 1),
    ('m5', 'الوداد', 'الترجي', NULL, NULL, NULL, NULL, NULL, NULL,
     'upcoming', NULL, '22:00', NULL, NULL, 4, 1),
    ('m6', 'مصر', 'البرازيل', NULL, NULL, 0, 3, 'كأس العالم 2026', NULL,
     'finished', NULL, '15:00', '{base}/media/tone.mp4', NULL, 0, 0);
