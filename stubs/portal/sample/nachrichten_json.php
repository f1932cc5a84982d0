[
  {"Id": 11, "Titel": "Ferry timetable changed", "Datum": "02.03.26", "Link": "http://example.org/ferry", "Details": "New times from April"},
  {"Id": 12, "Titel": "Welcome to the app", "Datum": "01.01.26", "Link": "", "Details": "News from the city show here"},
  {"Id": 13, "Titel": "Harbour birthday tickets", "Datum": "15.04.26", "Link": "http://example.org/harbour", "Details": "Tickets on sale"}
]
