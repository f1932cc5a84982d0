[
  {"Id": 1, "Titel": "Harbour birthday", "Start": "08.05.29", "Ende": "10.05.29", "Link": "http://example.org/harbour", "Details": "Ships and fireworks"},
  {"Id": 2, "Titel": "Christmas market", "Start": "20.11.20", "Ende": "23.12.20", "Link": "http://example.org/market", "Details": "Over already"},
  {"Id": 3, "Titel": "Open-air cinema", "Start": "01.07.30", "Ende": "31.08.30", "Link": "http://example.org/cinema", "Details": "Films in the park"}
]
